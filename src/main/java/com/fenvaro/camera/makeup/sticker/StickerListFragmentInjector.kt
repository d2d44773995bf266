package com.fenvaro.camera.makeup.sticker

/** Injects StickerListFragment (see ComponentFragment, kind 4). */
interface StickerListFragmentInjector

package com.fenvaro.camera.makeup.sticker

/** Injects StickerFragment (see ComponentFragment, kind 5). */
interface StickerFragmentInjector

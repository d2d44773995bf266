package com.fenvaro.camera.makeup.cam.editor

/** Injects EditorFragment (see ComponentFragment, kind 2). */
interface EditorFragmentInjector

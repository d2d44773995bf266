package com.fenvaro.camera.makeup.cam.editor

/** Injects EditorActivity (see ComponentFragment, kind 1). */
interface EditorActivityInjector

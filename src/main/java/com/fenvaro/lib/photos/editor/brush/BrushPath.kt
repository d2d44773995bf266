package com.fenvaro.lib.photos.editor.brush

import android.graphics.Path

/** The live path of the stroke a brush is drawing while the finger is down. */
class BrushPath : Path()

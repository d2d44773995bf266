// Stand-in for the cutout library's stroke record (the library is not to be had): one brush
// stroke of the cutout view with its path, width, edge blur and paint type (1 keeps, 0 removes).
package com.fenvaro.cutout.model

import android.graphics.Path

class CutoutData(@JvmField val path: Path, @JvmField val paintType: Int, @JvmField val strokeWidth: Float, @JvmField val blurRadius: Float)

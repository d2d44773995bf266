package com.fenvaro.media.matrix.proc.base

/** Colours the curve editor draws with: grid, guides and one curve colour per channel. */
class CurveOptions(
    @JvmField val gridColor: Int,
    @JvmField val guideColor: Int,
    @JvmField val rgbColor: Int,
    @JvmField val redColor: Int,
    @JvmField val greenColor: Int,
    @JvmField val blueColor: Int,
)

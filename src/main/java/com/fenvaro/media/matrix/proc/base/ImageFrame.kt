package com.fenvaro.media.matrix.proc.base

/** A frame the bridge holds, by its handle. */
class ImageFrame(@JvmField val handle: Long)

package com.fenvaro.media.matrix.proc.base

/** The channel a tone curve edits: all three (RGB) or one of them. */
enum class CurveChannelType {
    RGB,
    RED,
    GREEN,
    BLUE,
}

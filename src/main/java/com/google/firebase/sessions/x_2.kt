package com.google.firebase.sessions

import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.effect.GlShaderProgram

/**
 * Small callback whose use is chosen by [a], the kind.
 *
 * - 15, 23: the default error listener of a shader program; errors are ignored until the real
 *   listener is set.
 */
class x_2(@JvmField val a: Int) : GlShaderProgram.ErrorListener {
    override fun onError(videoFrameProcessingException: VideoFrameProcessingException) {}
}

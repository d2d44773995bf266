/*
 * Gives media3 a fresh mode 0 GlFrameProcessor on each toGlShaderProgram call, all sharing one
 * callback; useHdr is ignored.
 */
package app.gl

import android.content.Context
import androidx.media3.common.VideoFrameProcessingException
import androidx.work.impl.utils.g_2
import androidx.media3.effect.GlEffect
import androidx.media3.effect.GlShaderProgram

class GlPipelineFactory(
    val callback: g_2
) : GlEffect {
    @Throws(VideoFrameProcessingException::class)
    override fun toGlShaderProgram(context: Context, useHdr: Boolean): GlShaderProgram =
        GlFrameProcessor(context, callback)
}

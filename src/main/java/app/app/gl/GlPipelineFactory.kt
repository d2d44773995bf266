package app.gl

import android.content.Context
import androidx.media3.common.VideoFrameProcessingException
import androidx.work.impl.utils.g_2
import effect.ShaderEffect
import effect.ShaderProgram

class GlPipelineFactory(
    val callback: g_2
) : ShaderEffect {
    /**
     * Each call returns a new mode-0 processor sharing this callback; useHdr does not affect the
     * result.
     */
    @Throws(VideoFrameProcessingException::class)
    override fun create(context: Context, useHdr: Boolean): ShaderProgram =
        GlFrameProcessor(context, callback)
}

package processing

import androidx.media3.common.VideoFrameProcessingException
import app.gl.GlFrameProcessor

/**
 * Reports a frame's processing failure to the processor's error listener, tagged with the
 * frame's timestamp. [kind] 1 is the only use.
 */
class FrameErrorTask(
    @JvmField val processor: GlFrameProcessor,
    @JvmField val error: Exception,
    @JvmField val presentationTimeUs: Long,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        processor.outputCallback.onError(VideoFrameProcessingException.from(error, presentationTimeUs))
    }
}

// Stand-in for media3 effect / muxer pipeline internals that report errors to a listener, reached
// only from kinds 24-28 of androidx.media3.transformer.n0_2.
package muxer

import androidx.media3.common.VideoFrameProcessingException

interface PipelineListener {
    fun raiseError(exception: VideoFrameProcessingException)

    fun onTrackAdded(index: Int, value: Any?)
}

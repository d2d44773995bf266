// Stand-in for media3's CEA caption utility (library-internal); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package captions

import mediabuffer.FrameSink

object CaptionUtil {
    @JvmStatic
    fun consume(presentationTimeUs: Long, sink: FrameSink, outputs: Array<TrackSink>) = Unit
}

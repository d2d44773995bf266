// Stand-in for media3's internal caption sample consumer (library-internal); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package mediabuffer

fun interface FrameConsumer {
    fun dispatchEvent(presentationTimeUs: Long, sink: FrameSink)
}

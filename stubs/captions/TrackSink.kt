// Stand-in for media3's internal caption track output (library-internal); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package captions

interface TrackSink

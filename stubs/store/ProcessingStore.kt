// Stand-in for media3's internal caption reader state (library-internal); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package store

class ProcessingStore(@JvmField val payload: Any?)

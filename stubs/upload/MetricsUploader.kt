// Stand-in for Firebase transport's metrics uploader (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package upload

class MetricsUploader(@JvmField val eventStore: Any)

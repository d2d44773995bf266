// Stand-in for Firebase transport's client metrics (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package metrics

class MetricsSnapshot

// Stand-in for the Firebase transport cursor handler that builds client metrics (no Firebase
// here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package app.dispatch

class MultiTask(val target: Any, val kind: Int, val map: Map<Any?, Any?>, val builder: Any)

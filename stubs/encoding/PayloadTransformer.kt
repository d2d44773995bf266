// Stand-in for Firebase's event encoder interface (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package encoding

fun interface PayloadTransformer {
    fun apply(obj: Any?): Any?
}

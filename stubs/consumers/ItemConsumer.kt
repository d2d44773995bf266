// Stand-in for a library-internal consumer interface; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package consumers

fun interface ItemConsumer {
    fun accept(obj: Any?)
}

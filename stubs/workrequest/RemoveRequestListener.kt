// Stand-in for WorkManager's internal removal listener (library-internal); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package workrequest

fun interface RemoveRequestListener {
    fun onRemoveRequest(d: RemoveRequest)
}

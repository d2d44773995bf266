// Stand-in for a running job of the photo editor's processing service; only the clear-state kind
// of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter, which nothing in the app constructs,
// uses it.
package tasks

interface ProcessingTask {
    fun cancel()
}

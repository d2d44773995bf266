// Stand-in for Firebase transport's database critical section (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package synchronization

fun interface DatabaseTask {
    fun runDatabaseTask(): Any?
}

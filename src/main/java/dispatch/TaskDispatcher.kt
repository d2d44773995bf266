package dispatch

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.camera.gesture.SlotState

/**
 * Runs the editor's load tasks one after another on a worker thread. A message's obj is the
 * task; its result goes back on the main thread to the layer (setContent) and the element
 * (bindItem) that asked for it.
 */
class TaskDispatcher {
    private val thread = HandlerThread("TaskDispatcher").apply { start() }
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val handler: Handler = object : Handler(thread.looper) {
        override fun handleMessage(msg: Message) {
            val task = msg.obj as? SlotState ?: return
            val result = task.load()
            mainHandler.post {
                task.layer?.setContent(result)
                task.callback?.bindItem(result)
            }
        }
    }

    fun quit() {
        thread.quitSafely()
    }
}

package app.process

import android.os.AsyncTask
import app.camera.gesture.DeserializeContext
import app.edit.ElementOutput
import elements.ElementItem

/**
 * A background job of the editor: processes one [ElementItem] off the main thread and hands its
 * output to [callback] on the main thread. [getPriority] tells in which pass it runs.
 */
@Suppress("DEPRECATION")
abstract class ProcessTask(@JvmField val callback: TaskCallback?) : AsyncTask<ElementItem, Int, Any?>() {

    abstract fun processInBackground(item: ElementItem): ElementOutput

    abstract fun getPriority(): DeserializeContext

    override fun doInBackground(vararg params: ElementItem?): Any? {
        val item = params.firstOrNull() ?: return null
        return processInBackground(item)
    }

    override fun onPostExecute(result: Any?) {
        callback?.onTaskFinished(this, result)
    }

    override fun onCancelled(result: Any?) {
        callback?.onTaskFinished(this, result)
    }
}

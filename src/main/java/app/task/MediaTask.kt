/*
 * Base class for batch jobs run as a Runnable: each item goes through processItem in list order,
 * then commitChanges and onComplete run even if an item threw. The listener is held weakly and
 * looked up once; if it is gone, no progress is reported. An empty list returns before onStart.
 */
package app.task

import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

import java.lang.ref.WeakReference

abstract class MediaTask(mUpdatedMediaItems: MutableList<MediaItem>, callback: ScanProgressListener?) : Runnable {
    val updatedItems: MutableList<MediaItem> = mUpdatedMediaItems
    val callbackRef = WeakReference<ScanProgressListener>(callback)


    abstract fun processItem(item: MediaItem)

    abstract fun commitChanges()

    override fun run() {
        if (updatedItems.isEmpty()) {
            return
        }
        val totalSize = updatedItems.size
        val callback = callbackRef.get()
        callback?.onStart(totalSize)
        // The first failing item ends the batch; what was collected so far is still committed.
        try {
            for (i in 0 until totalSize) {
                processItem(updatedItems[i])
                // The index is zero-based, so three items report 0, 1 and 2.
                callback?.onProgress(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            commitChanges()
            callback?.onComplete()
        }
    }

}

/*
 * Drives the work behind the chosen target on the worker's handler. For kind 0, tasks load, reload
 * or clear the background path, and setSticker swaps that path. For kind 1, pause stops a running
 * music filter, and destroy shuts down its handler looper and the controller's thread. target
 * holds either object, so every kind-specific branch casts it back.
 */
package bridge

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fenvaro.camera.makeup.sdk.CustomBackgroundController
import com.fenvaro.camera.makeup.sdk.MusicFilterController
import com.faceunity.core.faceunity.j_2
import jobs.WorkerJob
import music.MusicTask
import javax.inject.Provider
import android.os.Handler
import app.sticker.CustomBackgroundSticker
import tasks.PostedTask

/**
 * Lifecycle observer that drives either the custom background sticker (kind 0)
 * or the music filter (kind 1).
 */
class StickerLifecycleObserver : DefaultLifecycleObserver {
    val kind: Int
    /**
     * Holds a Provider for kind 0 and the controller itself for kind 1, so getController and
     * setSticker work only for kind 0.
     */
    val target: Any

    constructor(musicFilterController: MusicFilterController) {
        kind = 1
        target = musicFilterController
    }

    constructor(customBackgroundSticker: Provider<CustomBackgroundController>) {
        kind = 0
        target = customBackgroundSticker
    }

    override fun onResume(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                // On resume, a stored background path is posted to the worker again so it is
                // reloaded.
                val controller = getController()
                val path = controller.backgroundPath
                if (path != null) {
                    val worker = controller.worker
                    if (worker != null) {
                        worker.handler!!.post(PostedTask(14, path, worker))
                    }
                }
            }
            else -> {
                val renderKit = j_2.g.b()
                // No music filter is set here, so nothing gets reloaded
                val musicFilter: Any? = null
                if (musicFilter != null) {
                    renderKit.a().o.value.i(null)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getController(): CustomBackgroundController {
        // The Provider is asked again on each call, and whether it returns the same instance
        // depends on its binding.
        return (target as Provider<CustomBackgroundController>).get()
    }

    override fun onPause(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                val controller = getController()
                // Pause posts work only when a background is set and a worker exists.
                if (controller.backgroundPath != null) {
                    val worker = controller.worker
                    if (worker != null) {
                        worker.handler!!.post(WorkerJob(worker, 1))
                    }
                }
            }
            else -> {
                val controller = target as MusicFilterController
                // The running flag is cleared first, so a second pause does nothing.
                if (controller.running) {
                    controller.running = false
                    val worker = controller.musicFilter
                    worker.handler!!.post(MusicTask(worker, 0))
                    (controller.musicLazy.value as Handler).removeCallbacksAndMessages(null)
                }
            }
        }
    }

    fun setSticker(sticker: CustomBackgroundSticker?) {
        if (sticker == null) {
            val controller = getController()
            if (controller.backgroundPath != null) {
                controller.backgroundPath = null
                val worker = controller.worker
                if (worker != null) {
                    worker.handler!!.post(WorkerJob(worker, 1))
                }
            }
        } else {
            // A null-path task is queued first and the new-path task second. When both go through
            // the same worker's handler, they run in that order.
            val controller = getController()
            val path = sticker.customBgUri
            val worker = controller.worker
            if (worker != null) {
                worker.handler!!.post(PostedTask(14, null, worker))
            }
            controller.backgroundPath = path
            val currentWorker = controller.worker
            if (currentWorker != null) {
                currentWorker.handler!!.post(PostedTask(14, path, currentWorker))
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                val controller = getController()
                // The controller is marked destroyed before its worker is released, and a missing
                // worker is skipped.
                controller.isDestroyed = true
                controller.worker?.release()
            }
            else -> {
                val controller = target as MusicFilterController
                val worker = controller.musicFilter
                worker.listener = null
                // Queued messages are dropped before the final task is posted, so only that task
                // runs before quitSafely stops the looper.
                worker.handler!!.removeCallbacksAndMessages(null)
                worker.handler!!.post(MusicTask(worker, 1))
                worker.handler!!.looper.quitSafely()
                worker.handler = null
                (controller.musicLazy.value as Handler).removeCallbacksAndMessages(null)
                // The controller's own thread is quit after its lazily created handler's callbacks
                // are removed.
                controller.musicThread.quitSafely()
            }
        }
    }
}

package com.fenvaro.camera.makeup.app.callbacks

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.fenvaro.media.cv.ai.set.AiEffectWork
import com.fenvaro.photos.gallery.data.bean.MediaItem
import effects.AiEffectType
import event.MediaResultEvent
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The task the picker (CGallerySelectActivity.checkMelriVan) starts once when it is opened for an
 * AI effect ("key_is_ai_effect" in its select bundle). It waits for the picker's pick: the wait
 * screen that opened the picker takes it through its result while it is open; once that screen
 * has closed (its failure dialog's "Try another photo"), this task runs the bundle's effect on the
 * picked image and opens a new wait screen for it.
 */
class MelriVanTask(val activity: Activity, val bundle: Bundle) {
    private var pick: CancellableContinuation<MediaItem?>? = null

    suspend fun run() {
        val item = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<MediaItem?> { continuation ->
                pick = continuation
                EventBus.getDefault().register(this@MelriVanTask)
                // A picker closed without a pick ends the wait.
                (activity as LifecycleOwner).lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) picked(null)
                })
            }
        } ?: return
        if (waitScreen?.get()?.isFinishing == false) return
        val effect = AiEffectType.values().firstOrNull { it.name == bundle.getString("key_ai_effect_type") } ?: return
        val uri = item.getUri(activity)
        AiEffectWork.start(activity, effect, uri)
    }

    /** The picker's pick (posted when it returns an item). */
    @Subscribe
    fun onMediaResult(event: MediaResultEvent) = picked(event.mediaItem)

    private fun picked(item: MediaItem?) {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        pick?.resume(item)
        pick = null
    }

    companion object {
        /** The wait screen that last opened the picker for an AI effect. */
        @JvmField
        var waitScreen: WeakReference<Activity>? = null
    }
}

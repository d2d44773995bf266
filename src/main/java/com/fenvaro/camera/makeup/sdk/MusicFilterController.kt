/*
 * Sets up background work for a music filter: a callback handler whose Handler runs on its own
 * started "music_filter" thread, a second started thread, a lazy value and the audio service.
 */
package com.fenvaro.camera.makeup.sdk

import app.adapters.SwitchAction
import androidx.work.impl.utils.g_2
import callback.CallbackHandler
import app.dispatch4.TaskDispatcher

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.HandlerThread

class MusicFilterController(context: Context) {

    val musicFilter = CallbackHandler(1, false).apply {
        callback = g_2(this@MusicFilterController, 9)
        val thread = HandlerThread("music_filter")
        thread.start()
        handler = Handler(thread.looper)
    }

    val musicLazy = lazy(SwitchAction(this, 23))

    /**
     * Volatile, so a write on one thread is seen by reads on the others.
     */
    @Volatile
    var running = false

    val musicThread = HandlerThread("musicHandlerThread")

    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    init {
        TaskDispatcher(this, 7)
        musicThread.start()
    }
}

package com.fenvaro.lib.photos.editor.view

import android.util.Log
import androidx.fragment.app.Fragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Logs a failure of a cutout panel's loading coroutine instead of crashing the app. */
class CutoutExceptionHandler(@JvmField val fragment: Fragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(fragment.javaClass.simpleName, "loading failed: $exception")
    }
}

package com.fenvaro.lib.photos.editor.view

import android.util.Log
import androidx.fragment.app.Fragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The coroutine exception handler of an editor panel's background work: a failed job is logged
 * under the panel's name instead of crashing the editor.
 */
class ListenerBridge(@JvmField val fragment: Fragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(fragment.javaClass.simpleName, "background work failed", exception)
    }
}

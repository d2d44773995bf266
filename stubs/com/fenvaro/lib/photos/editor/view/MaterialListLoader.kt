// Stand-in for the material list screen's loading job: only kind 2 of the merged
// app.sticker.ui.ChangeObserver uses it, and nothing in the app constructs that screen.
package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class MaterialListLoader(
    private val fragment: MaterialListFragment,
    private val items: List<*>,
    private val continuation: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, cont: Continuation<Any?>): Any? = Unit
}

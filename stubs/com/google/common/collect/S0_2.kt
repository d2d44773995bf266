// Stand-in for an obfuscated library-internal event queue; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.google.common.collect

import events.QueuedEvent

class S0_2 {
    fun d(event: QueuedEvent) = Unit

    /** The queued items (none here); read by kind 0 of androidx.media3.transformer.n0_2, also unconstructed. */
    fun b(): List<Any?> = emptyList()

    /** Takes items in place of the queued ones. */
    fun g(items: List<Any?>) = Unit
}

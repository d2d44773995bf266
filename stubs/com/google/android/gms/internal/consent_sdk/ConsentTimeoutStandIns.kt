// Stand-in for the UMP consent SDK's web view timeout (not served here), reached only from kind 11 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package com.google.android.gms.internal.consent_sdk

import java.util.concurrent.atomic.AtomicReference

/** A consent form error: zza gives its public form. */
class N_2(@JvmField val code: Int, override val message: String) : Exception(message) {
    fun zza(): Any = this
}

/** The form's loader: i holds the pending callback. */
class j_2 {
    @JvmField val i = AtomicReference<Any?>(null)
}

/** The pending load callback. */
class i_2 {
    fun s(error: Any?) {}
}

// Stand-in for Glide's package-private ActiveResources, reached only from kind 7 of
// core.dispatch.DispatchRunnable, which nothing in the app constructs: the reference queue (d)
// and the clean-up of one cleared reference (e); DispatchAdapter's unconstructed kind 20 also
// fills it as a metrics builder.
package androidx.work.impl.model

import refs.TrackedReference
import java.lang.ref.ReferenceQueue

open class i_2 : com.google.android.gms.internal.consent_sdk.w_2 {
    constructor()

    /** As Firebase transport's client-metrics builder (b window, c source metrics, d global metrics, e namespace). */
    constructor(kind: Int, flag: Boolean)

    @JvmField
    var b: Any? = null

    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = ReferenceQueue<Any>()

    @JvmField
    var e: Any? = null

    open fun e(ref: TrackedReference) {}
}

// Stand-ins for androidx.activity internals (the fully-drawn report executor j_2 and the
// back-dispatcher holder l_2), reached only from kinds 20 and 21 of app.ui.deferred.ActionRunnable,
// which nothing in the app constructs.
package androidx.activity

/** Holds the runnable to run once on the next frame (b). */
open class j_2 {
    @JvmField
    var b: Runnable? = null
}

/** Runs its pending work once. */
open class l_2 {
    @JvmField
    var pending: Runnable? = null

    companion object {
        @JvmStatic
        fun a(holder: l_2) {
            val work = holder.pending
            holder.pending = null
            work?.run()
        }
    }
}

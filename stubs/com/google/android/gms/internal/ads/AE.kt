// Stand-in for a Google Mobile Ads internal (no ads SDK here); reached only from kinds of the
// merged app.sticker.ui.ProgressRunnable that nothing in the app constructs.
package com.google.android.gms.internal.ads

class AE {
    class Slot {
        @JvmField var e: Any? = null
    }

    class Dispatcher {
        fun l(): Any? = null

        fun i(time: Any?, eventId: Int, event: eF) {}
    }

    @JvmField var a: Array<Slot> = emptyArray()
    @JvmField var u: Dispatcher = Dispatcher()
}

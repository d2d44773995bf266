// Stand-in for a Google Mobile Ads internal (no ads SDK here); reached only from kinds of the
// merged app.sticker.ui.ProgressRunnable that nothing in the app constructs.
package com.google.android.gms.internal.ads

class C_2 {
    class Updates {
        @JvmField var callerHandler: Any? = null
        @JvmField var eventHandler: Any? = null
        @JvmField var pendingCount: Int = 0
        @JvmField var currentValue: Any? = null

        fun applyValue(value: Int) {
            currentValue = value
        }
    }

    class Player {
        @JvmField var A: Updates = Updates()
    }

    class Holder {
        @JvmField var a: Player = Player()
    }

    @JvmField var b: Holder = Holder()
}

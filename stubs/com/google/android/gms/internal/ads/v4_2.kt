// Stand-in for a Google Mobile Ads internal (no ads SDK here); reached only from kinds of the
// merged app.sticker.ui.ProgressRunnable that nothing in the app constructs.
package com.google.android.gms.internal.ads

class v4_2 {
    class Info {
        fun C(): Boolean = false

        fun y(): Long = -2L
    }

    fun e0(): Boolean = false

    fun p0(): String = ""

    fun f0(): Boolean = false

    fun o0(): Info = Info()
}

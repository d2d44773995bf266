// Stand-in for a Google Mobile Ads internal (no ads SDK here); reached only from kinds of the
// merged app.sticker.ui.ProgressRunnable that nothing in the app constructs.
package com.google.android.gms.internal.ads

class a8_2 {
    class Builder {
        fun p(key: String, value: String): Builder = this

        fun x() {}
    }

    class Reporter {
        fun a(): Builder = Builder()
    }

    @JvmField var d: Reporter? = null
}

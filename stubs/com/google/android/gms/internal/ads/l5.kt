// Stand-in for a Google Mobile Ads internal (no ads SDK here); reached only from kinds of the
// merged app.sticker.ui.ProgressRunnable that nothing in the app constructs.
package com.google.android.gms.internal.ads

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

class l5(@JvmField val a: Context, @JvmField val b: ExecutorService) {
    @JvmField var h: v4_2? = null
    @JvmField var i: Future<*>? = null
    @JvmField var l: Boolean = false
}

// Stand-in for the ads SDK's internal codec buffer enqueuer; only DispatchHandler's mode 4, which
// nothing in the app constructs, uses it.
package com.google.android.gms.internal.ads

import android.media.MediaCodec
import android.os.ConditionVariable
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicReference

class SF(@JvmField val a: MediaCodec) {
    @JvmField val d = AtomicReference<RuntimeException>()
    @JvmField val e = Condition()

    class Condition {
        private val variable = ConditionVariable()
        fun c() = variable.open()
    }

    companion object {
        @JvmField val h = Any()
        @JvmField val g = ArrayDeque<RF>()
    }
}

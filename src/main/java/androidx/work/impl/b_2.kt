package androidx.work.impl

import android.os.Looper
import androidx.media3.effect.GlShaderProgram

/**
 * Small merged class whose behaviour depends on the kind in [a]. Kind 18 is the output listener
 * a shader program holds until a real one is set: it ignores every event.
 */
class b_2(@JvmField val a: Int) : GlShaderProgram.OutputListener {

    companion object {
        /** Whether the caller runs on the main thread. */
        @JvmStatic
        fun z(): Boolean = Looper.myLooper() == Looper.getMainLooper()
    }
}

package androidx.work.impl

import java.util.concurrent.Callable
import net.fenvaro.android.xmlparser.feedback.FeedbackRepository

/**
 * A task whose [kind] picks what [call] does with [first] and [second]. Kind 2 uploads the
 * feedback file at path [second] through the repository in [first].
 */
class F_2(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Callable<Any?> {
    override fun call(): Any? {
        return when (kind) {
            2 -> (first as FeedbackRepository).upload(second as String)
            else -> throw IllegalStateException("Unknown task kind $kind")
        }
    }
}

// Stand-in for the Google Mobile Ads / measurement flag registry; no SDK here, so every flag
// reads its default value.
package flags

import com.google.android.gms.internal.ads.O7_2

class FlagRegistry {
    @JvmField
    val reader = Reader()

    class Reader {
        fun read(flag: O7_2): Any = flag.defaultValue
    }

    companion object {
        @JvmField
        val instance = FlagRegistry()

        /** The flags registered so far. */
        @JvmField
        val registered: MutableList<Any> = ArrayList()
    }
}

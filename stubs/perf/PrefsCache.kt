// Stand-in for Firebase Performance's shared-preferences cache (no Firebase here), reached only
// from kind 17 of androidx.media3.transformer.n0_2.
package perf

import android.content.SharedPreferences

class PrefsCache {
    @JvmField
    var sharedPreferences: SharedPreferences? = null
}

// Stand-in for an obfuscated library-internal class (its handler field); only
// TabSelectionHandler's kind 1, which nothing in the app constructs, uses it.
package fc

import android.os.Handler
import android.os.Looper

class c_2 {
    @JvmField
    val c: Handler = Handler(Looper.getMainLooper())
}

// Stand-in for media3's Util sparse-array helpers (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package mediautil

import android.util.SparseArray

object SparseArrays {
    @JvmStatic fun contains(array: SparseArray<*>, key: Int): Boolean = array.indexOfKey(key) >= 0
}

// Stand-in for Glide's internal DiskCache interface; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package diskcache

import java.io.File
import keys.CacheKey
import storage.BackgroundDao

interface DiskCache {
    fun getFile(key: CacheKey): File?
    fun writeFile(key: CacheKey, writer: BackgroundDao)
}

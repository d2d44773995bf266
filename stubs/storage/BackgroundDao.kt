// Stand-in for Glide's internal DiskCache.Writer; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package storage

import java.io.File

interface BackgroundDao {
    fun write(file: File): Boolean
}

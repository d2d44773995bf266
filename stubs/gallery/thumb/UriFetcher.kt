// Stand-in for Glide's private media store file-path fetcher (kind 0), reached only from
// gallery.thumb.ThumbnailLoaderFactory, which nothing in the app constructs: it resolves the Uri's file.
package gallery.thumb

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.FileNotFoundException

/**
 * Reads the Uri's MediaStore DATA column and delivers it as a File, failing with
 * FileNotFoundException on no row or empty path.
 */
class UriFetcher(private val kind: Int, private val context: Context, private val uri: Uri) : DataFetcher<Any> {
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Any>) {
        var path: String? = null
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) path = cursor.getString(0)
        }
        val found = path
        if (found.isNullOrEmpty()) {
            callback.onLoadFailed(FileNotFoundException("Failed to find file path for: $uri"))
        } else {
            callback.onDataReady(File(found))
        }
    }

    override fun cleanup() {}

    override fun cancel() {}

    @Suppress("UNCHECKED_CAST")
    override fun getDataClass(): Class<Any> = File::class.java as Class<Any>

    override fun getDataSource(): DataSource = DataSource.LOCAL
}

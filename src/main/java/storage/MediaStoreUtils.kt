package storage

import android.content.ContentResolver
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * MediaStore helpers for moving media under scoped storage.
 */
object MediaStoreUtils {
    /**
     * The MediaStore relative path ("Pictures/Album/") of the folder [target] goes into, with
     * [prefix] in front; null when the folder is not under external storage.
     */
    @JvmStatic
    fun relativePath(target: File, prefix: String, isImage: Boolean): String? {
        val root = Environment.getExternalStorageDirectory().absolutePath
        val parent = target.parentFile?.absolutePath ?: return null
        if (!parent.startsWith(root)) return null
        val relative = parent.substring(root.length).trim('/')
        if (relative.isEmpty()) {
            return prefix + (if (isImage) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_MOVIES) + "/"
        }
        return "$prefix$relative/"
    }

    /** Copies [stream] into the row at [uri]; false when nothing could be written. */
    @JvmStatic
    fun writeStream(resolver: ContentResolver, uri: Uri, stream: InputStream?): Boolean {
        if (stream == null) return false
        return try {
            val out = resolver.openOutputStream(uri) ?: return false
            out.use { stream.copyTo(it) }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}

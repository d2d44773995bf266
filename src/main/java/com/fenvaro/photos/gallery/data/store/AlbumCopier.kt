package com.fenvaro.photos.gallery.data.store

import android.content.ContentResolver
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.database.migration.MediaDao
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File

/**
 * Copies media into an album folder. The copies enter the media store (scan or insert), and the
 * repository's media store observer brings them into the gallery tables.
 */
class AlbumCopier(
    private val dao: MediaDao,
    private val contentResolver: ContentResolver,
    private val repository: MediaRepository,
) {

    fun copyToAlbum(items: List<MediaItem>, album: AlbumItem, listener: ScanProgressListener?) {
        val path = album.albumPath ?: return
        copyToPath(items, path, listener)
    }

    fun copyToPath(items: List<MediaItem>, dirPath: String, listener: ScanProgressListener?) {
        val dir = File(dirPath)
        val scanned = ArrayList<String>()
        listener?.onStart(items.size)
        for ((index, item) in items.withIndex()) {
            try {
                val name = item.displayName ?: File(item.path ?: continue).name
                if (Build.VERSION.SDK_INT >= 29) {
                    val root = Environment.getExternalStorageDirectory().absolutePath
                    val relative = dir.absolutePath.removePrefix(root).trimStart('/')
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, item.mimeType)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative)
                    val collection = if (item is VideoItem) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    val target = contentResolver.insert(collection, values) ?: continue
                    var copied = false
                    try {
                        contentResolver.openInputStream(item.getUri(null))?.use { input ->
                            contentResolver.openOutputStream(target)?.use { output ->
                                input.copyTo(output)
                                copied = true
                            }
                        }
                    } finally {
                        if (!copied) contentResolver.delete(target, null, null)
                    }
                } else {
                    dir.mkdirs()
                    val target = uniqueFile(dir, name)
                    contentResolver.openInputStream(item.getUri(null))?.use { input ->
                        target.outputStream().use { output -> input.copyTo(output) }
                    }
                    scanned.add(target.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            listener?.onProgress(index)
        }
        if (scanned.isNotEmpty()) {
            MediaScannerConnection.scanFile(repository.mApplicationContext, scanned.toTypedArray(), null, null)
        }
        listener?.onComplete()
    }

    /** name, or name(1), name(2)... before the extension when the folder already has it. */
    private fun uniqueFile(dir: File, name: String): File {
        var file = File(dir, name)
        val dot = name.lastIndexOf('.')
        val base = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var n = 1
        while (file.exists()) {
            file = File(dir, "$base($n)$ext")
            n++
        }
        return file
    }
}

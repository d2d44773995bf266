package androidx.work.impl.model

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.database.migration.MediaDao
import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import giftdata.GiftItem
import imageload.BitmapCallback
import imaging.ImageRequest
import messaging.ImageHandler
import storage.StorageConfig
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.SoftReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Shared holder whose meaning of [a] and [b] depends on how it was built.
 *
 * - (first, second, false): two values; used as a view binding (a = root, b = child view), as a
 *   Retrofit call holder (b = the call), as the save-or-discard answer of a look
 *   (a = LookBean, b = FilterTabFragment, see [invoke]) and as the media renamer
 *   (a = MediaDao, b = ContentResolver, see [y]).
 * - (29): the image loader of the gift list (a = bitmap cache, b = main-thread handler).
 */
class c_2 : (Boolean) -> Unit {
    @JvmField
    val kind: Int

    @JvmField
    var a: Any?

    @JvmField
    var b: Any?

    constructor(first: Any?, second: Any?, flag: Boolean) {
        kind = -1
        a = first
        b = second
    }

    constructor(kind: Int) {
        this.kind = kind
        if (kind == 29) {
            a = HashMap<String, SoftReference<Bitmap?>>()
            b = ImageHandler()
        } else {
            a = null
            b = null
        }
    }

    /** Answer of the save-or-discard dialog for the look in [a]: true saves, false discards. */
    override fun invoke(save: Boolean) {
        (b as FilterTabFragment).onLookConfirmed(a as app.filter2.LookBean, save)
    }

    /**
     * Returns the cached icon of [item], or null after starting a background load that hands the
     * bitmap to [callback] on the main thread. The icon is read from its file in the folder of the
     * app key [dir] under the app's cache folder, and downloaded from its URL first when that file
     * is missing.
     */
    fun t(dir: String?, item: GiftItem, callback: BitmapCallback): Bitmap? {
        val icon = item.icon ?: return null
        val key = icon
        @Suppress("UNCHECKED_CAST")
        val cache = a as HashMap<String, SoftReference<Bitmap?>>
        val cached = cache[key]?.get()
        if (cached != null) {
            return cached
        }
        val request = ImageRequest()
        request.key = key
        val folder = File(net.fenvaro.android.xmlparser.application.AbstractApplication.getApplication()!!.cacheDir, dir ?: "")
        request.source = folder.path + File.separator + Integer.toHexString(icon.hashCode())
        request.callback = callback
        loaders.execute(retrofit2.w_2(1, request, this))
        return null
    }

    /**
     * Renames [item] to [newName] at [newPath] in the media store and the gallery database.
     * Returns the renamed copy, or null when nothing was renamed.
     */
    fun y(item: MediaItem, newName: String?, newPath: String?): MediaItem? {
        val dao = a as MediaDao
        val resolver = b as ContentResolver
        val oldPath = item.path ?: return null
        if (newName == null || newPath == null) {
            return null
        }
        val target = File(newPath)
        if (target.exists()) {
            return null
        }
        val values = ContentValues()
        values.put("_display_name", newName)
        if (!StorageConfig.isScopedStorage()) {
            if (!File(oldPath).renameTo(target)) {
                return null
            }
            values.put("_data", newPath)
        }
        if (resolver.update(item.getContentUri(null), values, null, null) <= 0) {
            if (!StorageConfig.isScopedStorage()) {
                target.renameTo(File(oldPath))
            }
            return null
        }
        val renamed = item.copy()
        renamed.displayName = newName
        renamed.path = newPath
        when (renamed) {
            is FeaturedImageItem -> dao.updateFeaturedImage(renamed)
            is FeaturedVideoItem -> dao.updateFeaturedVideo(renamed)
            is ImageItem -> dao.updateImage(renamed)
            is VideoItem -> dao.updateVideo(renamed)
        }
        return renamed
    }

    companion object {
        private val loaders: ExecutorService = Executors.newFixedThreadPool(2)

        /** Decodes the file at [source], or null when it is missing or can't be decoded. */
        @JvmStatic
        fun o(source: Any?): Bitmap? {
            val path = source as? String ?: return null
            if (!File(path).exists()) {
                return null
            }
            return BitmapFactory.decodeFile(path)
        }

        /**
         * Downloads the image at [key] (its URL) into the file [source], replacing a partial file.
         * Failures are printed and leave no file behind.
         */
        @JvmStatic
        fun c(loader: c_2, key: String?, source: Any?) {
            val path = source as? String ?: return
            if (key == null) {
                return
            }
            val target = File(path)
            target.parentFile?.mkdirs()
            val partial = File(path + ".tmp")
            try {
                val connection = URL(key).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        return
                    }
                    connection.inputStream.use { input ->
                        FileOutputStream(partial).use { output -> input.copyTo(output) }
                    }
                    if (!partial.renameTo(target)) {
                        partial.delete()
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                partial.delete()
            }
        }
    }
}

/*
 * Acts as a Glide ModelLoader whose type picks what it serves: 0 any media store Uri through a
 * UriFetcher, 1 media store Uris without a video path segment, 2 those with one, and any other
 * type Thumbnail objects. handles filters models by type, then buildLoadData builds the cache key
 * and fetcher. buildLoadData returns null when a request falls outside what the type serves,
 * leaving it to other loaders.
 */
package gallery.thumb

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.signature.ObjectKey
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail
import media.MediaUris
import mediastore.ContentResolverArgs
import mediastore.ThumbnailFetcher

/** Loads media store files, image or video thumbnails, or cached thumbnails, depending on [type]. */
class ThumbnailLoaderFactory : ModelLoader<Any, Any> {

    @JvmField
    val type: Int

    @JvmField
    val context: Context

    /**
     * Keeps the given context as is and ignores cacheType, unlike the two-argument constructor,
     * which keeps the application context.
     */
    constructor(context: Context, type: Int, @Suppress("UNUSED_PARAMETER") cacheType: Boolean) {
        this.type = type
        this.context = context
    }

    constructor(context: Context, type: Int) {
        this.type = type
        this.context = context.applicationContext
    }

    override fun handles(model: Any): Boolean = when (type) {
        // The unchecked casts mean a model of another class throws ClassCastException rather than
        // returning false.
        0 -> MediaUris.isMediaStoreUri(model as Uri)
        1 -> {
            val uri = model as Uri
            // Types 1 and 2 split on whether any path segment equals video, so each media store
            // Uri goes to exactly one of them.
            MediaUris.isMediaStoreUri(uri) && !uri.pathSegments.contains("video")
        }
        2 -> {
            val uri = model as Uri
            MediaUris.isMediaStoreUri(uri) && uri.pathSegments.contains("video")
        }
        else -> {
            model as Thumbnail
            true
        }
    }

    override fun buildLoadData(
        model: Any,
        width: Int,
        height: Int,
        options: Options,
    ): ModelLoader.LoadData<Any>? {
        return when (type) {
            0 -> {
                val uri = model as Uri
                ModelLoader.LoadData(ObjectKey(uri), UriFetcher(0, context, uri))
            }
            1 -> {
                val uri = model as Uri
                // Thumbnails are only served for small, known target sizes.
                if (width == Int.MIN_VALUE || height == Int.MIN_VALUE ||
                    width > 512 || height > 384
                ) {
                    return null
                }
                ModelLoader.LoadData(
                    ObjectKey(uri),
                    ThumbnailFetcher.build(
                        context,
                        uri,
                        ContentResolverArgs(
                            context.contentResolver,
                            0
                        )
                    )
                )
            }
            2 -> {
                val uri = model as Uri
                // Thumbnails are only served for small, known target sizes.
                if (width == Int.MIN_VALUE || height == Int.MIN_VALUE ||
                    width > 512 || height > 384
                ) {
                    return null
                }
                val option = options[VideoDecoder.TARGET_FRAME]
                // Only a target frame of -1L is served; any other frame yields null.
                if (option != null && option == -1L) {
                    ModelLoader.LoadData(
                        ObjectKey(uri),
                        ThumbnailFetcher.build(
                            context,
                            uri,
                            ContentResolverArgs(
                                context.contentResolver,
                                1
                            )
                        )
                    )
                } else {
                    null
                }
            }
            else -> {
                val thumbnail = model as Thumbnail
                // The key joins modification time and size: mDateModified 100 and mSize 2048 key
                // as 100_2048, so a changed file gets a new key.
                val key = "${thumbnail.mDateModified}_${thumbnail.mSize}"
                ModelLoader.LoadData(ObjectKey(key), ThumbnailFetcher(context, thumbnail))
            }
        }
    }
}

// Stand-in for the merged thumbnail fetcher (Glide's ThumbFetcher and the gallery's video frame fetcher),
// reached only from gallery.thumb.ThumbnailLoaderFactory, which nothing in the app constructs.
// build() hands out Glide's public ThumbFetcher; the constructor decodes a video frame.
package mediastore

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.mediastore.ThumbFetcher
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail

class ThumbnailFetcher(private val context: Context, private val thumbnail: Thumbnail) : DataFetcher<Any> {
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Any>) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, thumbnail.uri)
            val frame: Bitmap? = retriever.getFrameAtTime(thumbnail.time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            if (frame != null) callback.onDataReady(frame) else callback.onLoadFailed(IllegalStateException("No frame"))
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        } finally {
            retriever.release()
        }
    }

    override fun cleanup() {}

    override fun cancel() {}

    override fun getDataClass(): Class<Any> = Bitmap::class.java as Class<Any>

    override fun getDataSource(): DataSource = DataSource.LOCAL

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun build(context: Context, uri: Uri, args: ContentResolverArgs): DataFetcher<Any> =
            (if (args.kind == 1) ThumbFetcher.buildVideoFetcher(context, uri) else ThumbFetcher.buildImageFetcher(context, uri)) as DataFetcher<Any>
    }
}

// Stand-in for Glide's media store Uri check as the merged gallery.thumb.ThumbnailLoaderFactory (which
// nothing in the app constructs) calls it; it answers with Glide's public MediaStoreUtil.
package media

import android.net.Uri
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil

object MediaUris {
    @JvmStatic
    fun isMediaStoreUri(uri: Uri): Boolean = MediaStoreUtil.isMediaStoreUri(uri)
}

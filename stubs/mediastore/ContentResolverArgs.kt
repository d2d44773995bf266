// Stand-in for Glide's package-private thumbnail queries (kind 0: image, 1: video), reached only from
// gallery.thumb.ThumbnailLoaderFactory, which nothing in the app constructs.
package mediastore

import android.content.ContentResolver

class ContentResolverArgs(@JvmField val resolver: ContentResolver, @JvmField val kind: Int)

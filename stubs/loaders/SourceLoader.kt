// Stand-in for a loader over a thumbnail source, reached only from app.media.PlayerBase, which nothing in
// the app constructs.
package loaders

import gallery.thumb.Loader
import gallery.thumb.ThumbSource

class SourceLoader(@JvmField val source: ThumbSource, @JvmField val kind: Int) : Loader

// Stand-in for a list holder of the other gallery app, reached only from app.gallery.adapter.MediaAdapter, which nothing in the app constructs.
package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MediaHolderListener
import listener.HolderListener

/** A date header row; the media listener is given only to the selectable header. */
class HeaderViewHolder(view: View, @JvmField val mediaListener: MediaHolderListener?, @JvmField val listener: HolderListener) :
    RecyclerView.ViewHolder(view) {
    constructor(view: View, listener: HolderListener) : this(view, null, listener)
}

/** A media cell. */
class MediaViewHolder(view: View, @JvmField val mediaListener: MediaHolderListener, @JvmField val listener: HolderListener) :
    RecyclerView.ViewHolder(view)

/** A picker item cell. */
class PickItemViewHolder(view: View, @JvmField val mediaListener: MediaHolderListener, @JvmField val listener: HolderListener) :
    RecyclerView.ViewHolder(view)

/** A picker media cell. */
class PickMediaViewHolder(view: View, @JvmField val mediaListener: MediaHolderListener, @JvmField val listener: HolderListener) :
    RecyclerView.ViewHolder(view)

// Stand-in for a list holder of the other gallery app, reached only from app.gallery.adapter.MediaAdapter, which nothing in the app constructs.
package select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MediaHolderListener
import listener.HolderListener

/** A selectable media cell. */
class SelectMediaViewHolder(view: View, @JvmField val mediaListener: MediaHolderListener, @JvmField val listener: HolderListener) :
    RecyclerView.ViewHolder(view)

/** Reports a click on the loading row to the adapter (kind 1 or 2 tells the adapter's mode). */
class AdapterClickListener(@JvmField val adapter: RecyclerView.Adapter<*>, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}

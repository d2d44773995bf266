/*
 * RecyclerView adapter serving three kinds of list, chosen by constructor and kept in mode. Mode 0
 * shows MediaItem thumbnails, with a duration label only for VideoItem entries. Mode 1 shows
 * editor tools for a CategoryMainFragment, and mode 2 shows MenuEntry rows with a title and an
 * icon. items is loosely typed, so each bind casts the element to the type its mode expects.
 * listener holds a MediaClickListener in mode 0, read by MediaItemViewHolder on click, holds the
 * owning fragment in mode 1, and stays null in mode 2.
 */
package app.gallery.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment
import com.fenvaro.lib.photos.editor.view.EditorToolViewHolder
import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import host.EditMode
import listener.MediaClickListener
import menu.MenuEntry
import tools.MenuViewHolder
import util.TimeFormatter

class PickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val mode: Int
    val inflater: LayoutInflater
    val items: ArrayList<*>?
    var listener: Any? = null

    constructor(inflater: LayoutInflater, selectedList: ArrayList<*>, listener: MediaClickListener) {
        this.mode = 0
        this.inflater = inflater
        this.items = selectedList
        this.listener = listener
    }

    constructor(activity: FragmentActivity, list: ArrayList<*>) {
        this.mode = 2
        this.inflater = LayoutInflater.from(activity)
        // Mode 2 copies the list into a new ArrayList, so later changes to the caller's list are
        // not seen; modes 0 and 1 keep the caller's list as given.
        this.items = list.let { ArrayList<Any?>(list) }
    }

    /**
     * In this mode items may be null, which getItemCount treats as an empty list.
     */
    constructor(owner: CategoryMainFragment, context: Context, list: ArrayList<*>?) {
        this.mode = 1
        this.listener = owner
        this.inflater = LayoutInflater.from(context)
        this.items = list
    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> this.items!!.size
            // Only mode 1 allows a null list and reports 0 rows for it; the other modes assume
            // items is set.
            1 -> this.items?.size ?: 0
            else -> this.items!!.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (mode) {
            0 -> {

                val h = holder as MediaItemViewHolder
                h.itemView.tag = pos
                val itemM = this.items!![pos] as MediaItem
                with(h.itemView) {
                    // The holder is the click target, so clicks reach listener with the holder's
                    // current position rather than the bound pos.
                    setOnClickListener(holder)
                }
                if (itemM is VideoItem) {
                    // Holders are recycled, so the label is shown here and hidden in the else
                    // branch, or a former video row would keep its duration.
                    with(h.duration) {
                        visibility = View.VISIBLE
                        text = TimeFormatter.formatDuration(itemM.duration)
                        // Video thumbnails are center-cropped, while other media load without a
                        // crop.
                        with(h.thumbnail) {
                            (Glide.with(this).load(itemM.loadSource()).centerCrop() as RequestBuilder<*>).into(this)
                        }
                    }
                } else {
                    with(h.duration) {
                        visibility = View.GONE
                        h.let {
                            Glide.with(it.thumbnail).load(itemM.loadSource()).into(it.thumbnail)
                        }
                    }
                }
            }

            1 -> {
                val p = holder as EditorToolViewHolder
                val o = this.items!![pos] as JsonLiteralSerializer
                // A failing bind is logged rather than thrown, so one bad tool entry does not
                // crash the list.
                try {
                    EditorToolViewHolder.bind(p, o)
                } catch (e: Exception) {
                    Log.e("CategoryMainFragment", "resources not found")
                }
            }

            else -> {
                val u = holder as MenuViewHolder
                u.title.setText((this.items!![pos] as MenuEntry).title)
                u.icon.setImageResource((this.items!![pos] as MenuEntry).iconRes)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val item = this.inflater.inflate(2131558483, parent, false)
                MediaItemViewHolder(this, item)
            }

            1 -> {
                val owner = listener as CategoryMainFragment
                // The owner's compactMode chooses between two layouts.
                val view = if (owner.compactMode)
                    this.inflater.inflate(2131558557, parent, false)
                else
                    this.inflater.inflate(2131558556, parent, false)
                val editMode = (owner.editorHost as PhotoEditorActivity).editMode
                // Width is forced to the owner's itemWidth in Poster or Splicing edit mode or in
                // compact mode; otherwise the layout keeps its own width.
                if (editMode == EditMode.Poster || editMode == EditMode.Splicing || owner.compactMode) {
                    view.layoutParams.width = owner.itemWidth
                }
                EditorToolViewHolder(owner, view)
            }

            else -> {
                val item = this.inflater.inflate(2131558545, parent, false)
                MenuViewHolder(this, item)
            }
        }

    }

}

/*
 * Shows each string as a padded text row. Strings are their own identity, so both diff checks
 * compare them by equality. Every row's tap runs the same ActionDispatcher of kind 1 with the
 * fragment and its activity; the row's text is not passed on.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.sticker.adapter.ActionDispatcher
import com.fenvaro.camera.makeup.app.HomeFragment

/** The home screen's sticker groups; a tap opens the media picker for a photo to decorate. */
class StickerListAdapter(private val fragment: HomeFragment) :
    ListAdapter<String, StickerListAdapter.Holder>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.text = getItem(position)
        // requireActivity throws if the fragment is detached when the row is tapped.
        holder.view.setOnClickListener { ActionDispatcher(1, fragment, fragment.requireActivity()).invoke() }
    }
}

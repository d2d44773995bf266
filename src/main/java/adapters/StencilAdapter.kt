/*
 * Its context, inflater, radius, requestBuilder and listener are public fields set from outside
 * before binding. Holders are created and styled through BackgroundAdapter's helpers.
 * downloadState drives both the look and the tap: 1 shows the progress ring, and 2 makes a tap
 * select the stencil. A tap on any other state marks the item 1 and starts a
 * StencilDownloadRunnable on a new thread.
 */
package adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import com.fenvaro.lib.photos.editor.view.StencilDownloadRunnable
import model.CutoutItem

/**
 * The stencils of the cutout background panel. A downloaded stencil (state 2) is applied on tap;
 * any other is downloaded first, with a progress ring while [isShowProgress].
 */
class StencilAdapter : RecyclerView.Adapter<BackgroundAdapter.Holder>() {
    var items: ArrayList<CutoutItem> = ArrayList()
    var selectedPosition = -1
    var previousPosition = -1
    var isShowProgress = false
    var context: Context? = null
    var inflater: LayoutInflater? = null
    var radius = 0
    var requestBuilder: RequestBuilder<Drawable>? = null
    var listener: CutoutBackgroundFragment? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundAdapter.Holder =
        BackgroundAdapter.createThumbHolder(parent)

    override fun onBindViewHolder(holder: BackgroundAdapter.Holder, position: Int) {
        val item = items[position]
        // A non-empty local thumbnail path wins over the remote one.
        val model = if (!TextUtils.isEmpty(item.cutoutThumbLocalPath)) item.cutoutThumbLocalPath else item.cutoutThumbPath
        // With no requestBuilder the thumbnail is left as it is.
        requestBuilder?.load(model)?.into(holder.image)
        holder.progress.visibility = if (isShowProgress && item.downloadState == 1) View.VISIBLE else View.GONE
        holder.root.foreground = if (position == selectedPosition) BackgroundAdapter.selectionRing(radius) else null
        holder.root.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = items[pos]
            // Without a listener a tap neither selects nor downloads.
            val fragment = listener ?: return@setOnClickListener
            if (clicked.downloadState == 2) {
                previousPosition = selectedPosition
                selectedPosition = pos
                // On the first selection previousPosition is -1, so only the new row is redrawn.
                if (previousPosition >= 0) notifyItemChanged(previousPosition)
                notifyItemChanged(pos)
                fragment.selectStencil(clicked)
            } else if (clicked.downloadState != 1) {
                // The state is set before the thread starts, so the rebind shows the ring and
                // later taps take the skip branch.
                clicked.downloadState = 1
                clicked.progress = 0
                notifyItemChanged(pos)
                Thread(StencilDownloadRunnable(fragment, clicked, 1)).start()
            }
        }
    }

    override fun getItemCount(): Int = items.size
}

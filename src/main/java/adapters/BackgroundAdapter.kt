/*
 * Shows cutout backgrounds as square cells, each with a picture and a progress ring. The cells
 * come from createThumbHolder, which the editor's other background list also uses, together with
 * selectionRing. Each item has a downloadState: 2 means its local file is ready, 1 means a
 * download is running, and any other value means it has not been fetched. A tap on a state-2 item
 * moves the selection and passes the item to selectBackground on CutoutBackgroundFragment. A tap
 * on an unfetched item sets it to 1, resets its progress and starts BackgroundDownloadRunnable on
 * a new thread. A tap during a download does nothing.
 */
package adapters

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.view.BackgroundDownloadRunnable
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import model.CutoutBackground

/**
 * The background pictures of the cutout background panel. A downloaded picture (state 2) is
 * applied on tap; any other is downloaded first, with a progress ring while [isShowProgress].
 */
class BackgroundAdapter : RecyclerView.Adapter<BackgroundAdapter.Holder>() {
    /**
     * Taps change the items in place, writing downloadState and progress.
     */
    var items: ArrayList<CutoutBackground> = ArrayList()
    /**
     * -1 means nothing is selected.
     */
    var selectedPosition = -1
    var previousPosition = -1
    var isShowProgress = false
    var inflater: LayoutInflater? = null
    /**
     * The corner radius of the selection ring, in pixels.
     */
    var radius = 0
    var requestBuilder: RequestBuilder<Drawable>? = null
    var listener: CutoutBackgroundFragment? = null

    class Holder(val root: FrameLayout, val image: ImageView, val progress: ProgressBar) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = createThumbHolder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        /**
         * The local file is shown only when the state is 2 and localPath is non-empty. For
         * example, state 2 with an empty path still shows the thumbnail.
         */
        val model = if (item.downloadState == 2 && !TextUtils.isEmpty(item.localPath)) item.localPath else item.thumbPath
        requestBuilder?.load(model)?.into(holder.image)
        /**
         * The ring shows only for state 1, and only while isShowProgress is set.
         */
        holder.progress.visibility = if (isShowProgress && item.downloadState == 1) android.view.View.VISIBLE else android.view.View.GONE
        holder.root.foreground = if (position == selectedPosition) selectionRing(radius) else null
        holder.root.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = items[pos]
            val fragment = listener ?: return@setOnClickListener
            if (clicked.downloadState == 2) {
                previousPosition = selectedPosition
                selectedPosition = pos
                // -1 is skipped, so the first pick redraws only the new cell.
                if (previousPosition >= 0) notifyItemChanged(previousPosition)
                notifyItemChanged(pos)
                fragment.selectBackground(clicked)
            } else if (clicked.downloadState != 1) {
                // The state becomes 1 before the thread starts, so a second tap matches neither
                // branch and cannot start a second download.
                clicked.downloadState = 1
                clicked.progress = 0
                // Rebinds the cell so that, while isShowProgress is set, its ring appears at once.
                notifyItemChanged(pos)
                Thread(BackgroundDownloadRunnable(fragment, clicked, 1)).start()
            }
        }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        /** A square thumbnail cell with a centred progress ring. */
        @JvmStatic
        fun createThumbHolder(parent: ViewGroup): Holder {
            val context = parent.context
            // A 64 dp cell with 4 dp margins, and a centred ring half the cell's size. For
            // example, at density 3 a 192 px cell has a 96 px ring.
            val size = (64 * context.resources.displayMetrics.density).toInt()
            val margin = (4 * context.resources.displayMetrics.density).toInt()
            val root = FrameLayout(context)
            root.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            root.addView(image, FrameLayout.LayoutParams(size, size))
            val progress = ProgressBar(context)
            root.addView(progress, FrameLayout.LayoutParams(size / 2, size / 2, android.view.Gravity.CENTER))
            return Holder(root, image, progress)
        }

        @JvmStatic
        fun selectionRing(radius: Int): Drawable = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            cornerRadius = radius.toFloat()
            // The stroke is 4 raw pixels, not scaled by density, and the transparent fill leaves
            // the picture visible under this foreground.
            setStroke(4, Color.WHITE)
        }
    }
}

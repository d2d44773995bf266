package app.editor.cutout

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.layout2.LayoutNode
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import splicing.SplicingData

/**
 * Kind 1: the cutout panel's shape-group titles (tapping one moves the selection and scrolls the
 * fragment's shape list to that group, as CutoutViewHolder does). Kind 2: the layouts panel's
 * free-layout tiles (a free template's placeholder, a node's picture loaded through
 * [requestBuilder]); a tap checks the row and passes the row view, tagged with its position, to
 * [itemClickListener].
 */
class CutoutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @JvmField val kind: Int
    @JvmField var context: Context? = null
    @JvmField var items: MutableList<Any?> = ArrayList()
    @JvmField var checkPosition = 0
    @JvmField var lastCheckPosition = 0
    @JvmField var selectedIndex = 0
    @JvmField var previousIndex = 0
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var requestBuilder: RequestBuilder<Drawable>? = null
    @JvmField var itemClickListener: View.OnClickListener? = null
    /** The cutout fragment that kind 1 reports taps to. */
    @JvmField var fragment: Any? = null

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    constructor(context: Context?) : super() {
        this.kind = 1
        this.context = context
        if (context != null) inflater = LayoutInflater.from(context)
    }

    fun setOnItemClickListener(fragment: Any?) {
        this.fragment = fragment
    }

    /** Marks title [index] selected (as a tap does) and redraws the old and new rows. */
    fun select(index: Int) {
        if (index == selectedIndex) return
        previousIndex = selectedIndex
        selectedIndex = index
        notifyItemChanged(previousIndex)
        notifyItemChanged(selectedIndex)
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return if (kind == 2) {
            val size = (64 * context.resources.displayMetrics.density).toInt()
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.layoutParams = RecyclerView.LayoutParams(size, size)
            RowHolder(image)
        } else {
            val title = TextView(context)
            title.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            RowHolder(title)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        if (kind == 2) {
            when (item) {
                is SplicingData -> (view as ImageView).setImageResource(R.drawable.layouts_free_template)
                is LayoutNode -> requestBuilder?.load(item.content?.localPath)?.into(view as ImageView)
                else -> requestBuilder?.load(item?.toString())?.into(view as ImageView)
            }
            view.isSelected = position == checkPosition
            view.tag = position
            view.setOnClickListener { v ->
                val current = holder.bindingAdapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                lastCheckPosition = checkPosition
                checkPosition = current
                notifyItemChanged(lastCheckPosition)
                notifyItemChanged(checkPosition)
                v.tag = current
                itemClickListener?.onClick(v)
            }
        } else {
            (view as TextView).text = item?.toString()
            view.isSelected = position == selectedIndex
            view.setOnClickListener {
                val current = holder.bindingAdapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                previousIndex = selectedIndex
                selectedIndex = current
                (fragment as CutoutFragment?)?.let { cutout ->
                    // Read before groupIndex moves: a group before the current one scrolls back to
                    // its start, a later one 5 rows further so more of it shows.
                    val back = current < cutout.groupIndex
                    cutout.groupIndex = current
                    cutout.shapeIndex = 0
                    val scroll = cutout.shapeGroups[current].scrollPosition
                    cutout.cutoutRecycler.scrollToPosition(if (back) scroll else scroll + 5)
                }
                notifyItemChanged(previousIndex)
                notifyItemChanged(selectedIndex)
            }
        }
    }
}

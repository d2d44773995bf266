package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.layout2.LayoutNode
import com.bumptech.glide.RequestBuilder
import model.BaseItem
import model.FilterCategory

/**
 * Kind 4: the layouts panel's bottom options, one text per string id in [items]; a tap selects the
 * page of that position on [extra] (the LayoutsFragment).
 * Kind 6: the splicing thumbnails, loaded through [extra] (a RequestBuilder); a tap checks the row
 * and passes the row view to [itemClickListener].
 */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.RowHolder> {
    @JvmField val kind: Int
    @JvmField var context: Context? = null
    @JvmField var items: List<Any?>? = ArrayList<Any?>()
    @JvmField var checkPosition = 0
    @JvmField var lastCheckPosition = 0
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var radius = 0
    /** Kind 4: the layouts panel whose page a tab selects; kind 6: the thumbnail request. */
    @JvmField var extra: Any? = null
    @JvmField var itemClickListener: View.OnClickListener? = null

    constructor(context: Context?, kind: Int) : super() {
        this.context = context
        this.kind = kind
        if (context != null) inflater = LayoutInflater.from(context)
    }

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    /** Kind 0: the filter panels' categories; a tap checks the row and tells [listener] its position. */
    @JvmField var listener: adapter.FilterActionListener? = null

    constructor(context: Context?, categories: List<FilterCategory>) : this(context, 0) {
        items = categories
    }

    /** Checks the row at [position] (kind 0). */
    fun select(position: Int) {
        lastCheckPosition = checkPosition
        checkPosition = position
        notifyDataSetChanged()
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        return if (kind == 6) {
            val size = (64 * density).toInt()
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.layoutParams = RecyclerView.LayoutParams(size, size)
            RowHolder(image)
        } else {
            val title = TextView(context)
            val padding = (12 * density).toInt()
            title.setPadding(padding, padding / 2, padding, padding / 2)
            title.gravity = Gravity.CENTER
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            title.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            RowHolder(title)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items!![position]
        val view = holder.itemView
        view.tag = position
        if (kind == 6) {
            val path = when (item) {
                is LayoutNode -> item.content?.localPath
                is BaseItem -> item.localPath
                else -> item?.toString()
            }
            (extra as? RequestBuilder<Drawable>)?.load(path)?.into(view as ImageView)
            view.isSelected = position == checkPosition
            view.setOnClickListener { v ->
                val current = holder.bindingAdapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                val listener = itemClickListener
                if (listener is LayoutsFragment) {
                    // The layouts panel applies the template and moves the check mark itself.
                    listener.selectImage(current)
                    return@setOnClickListener
                }
                lastCheckPosition = checkPosition
                checkPosition = current
                notifyItemChanged(lastCheckPosition)
                notifyItemChanged(checkPosition)
                v.tag = current
                itemClickListener?.onClick(v)
            }
        } else {
            val title = view as TextView
            if (item is FilterCategory) {
                title.setText(item.nameRes)
                title.isSelected = position == checkPosition
                view.setOnClickListener {
                    val current = holder.bindingAdapterPosition
                    if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                    select(current)
                    listener?.onCategorySelected(current)
                }
                return
            }
            if (item is Int) title.setText(item) else title.text = item?.toString()
            view.setOnClickListener {
                val current = holder.bindingAdapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                // The layouts panel's option tabs switch its page (layouts, filter, adjust, sticker).
                (extra as? LayoutsFragment)?.setLayoutMode(current)
            }
        }
    }
}

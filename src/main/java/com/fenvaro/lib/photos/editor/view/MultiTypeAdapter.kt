/*
 * Feeds one RecyclerView with one of three row kinds, fixed by the type field: kind 0 shows
 * adjustment tools as titled progress rings, kind 1 shows downloadable adjust items whose image,
 * loading overlay and percentage follow each item's state, and any other value shows
 * background-resource swatches. onCreateViewHolder and onBindViewHolder both switch on type, so
 * one adapter always inflates and binds the same holder kind. Selection lives in selectedPosition,
 * and for kind 0 in defaultColor. A tap or updateItem rebinds only the affected rows through
 * notifyItemChanged.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import host.EditorTheme
import holders.AdjustItemHolder
import holders.ColorItemHolder
import com.bumptech.glide.request.RequestOptions as LoadOptions
import app.mosaic.MosaicItem as AdjustItem
import transform.TransformItem
import tune.AdjustmentParam

/**
 * Rows are kept as untyped objects and cast on each bind to what the adapter's kind expects, so an
 * item of another kind fails the cast when its row is bound.
 */
class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the highlighted row for kind 1 and the swatch kind; kind 0 highlights the row equal
     * to defaultColor and only mirrors taps here.
     */
    @JvmField var selectedPosition = 0
    /**
     * Read only by kind 0, whose rows are forced to this width; 0 unless the tools constructor
     * sets it.
     */
    @JvmField var itemWidth = 0
    /**
     * Compared with EditorTheme.DEFAULT only when binding swatches, to choose between the view's
     * selected state and a colour filter.
     */
    @JvmField var theme: Any? = null

    /** 0: progress items, 1: downloadable adjust items, other: background resource items */
    @JvmField val type: Int
    /**
     * Held untyped and cast back to Context wherever resources or the image loader need it.
     */
    @JvmField var context: Any? = null
    /**
     * A null list makes getItemCount return 0, so no row is created or bound.
     */
    @JvmField var items: ArrayList<Any?>? = null
    @JvmField var inflater: LayoutInflater? = null
    /**
     * Meaning depends on the kind: kind 0 keeps the selected tool index here (0 at start), kind 1
     * gets a dimension pixel offset in its constructor, and the swatch kind uses it as the colour
     * filter for unselected swatches.
     */
    @JvmField var defaultColor = 0
    /**
     * Glide RequestBuilder for Drawables, built only by the kind 1 constructor and null when it
     * got no options; binding kind 1 dereferences it with !!.
     */
    @JvmField var requestManager: Any? = null
    /** Corner radius of the rounded outline drawn around the list. */
    @JvmField var cornerRadius = 0f

    /**
     * Sets only the kind; inflater must be assigned before rows are created, because
     * onCreateViewHolder dereferences it with !!.
     */
    constructor(type: Int) : super() {
        this.type = type
    }

    /** Text colour of the tool titles on a non-default theme. */
    @JvmField var textColor = 0
    /** Kind 0 from the adjustment panel: told which tool was tapped. */
    @JvmField var toolListener: AdjustmentFragment? = null
    /** Kind 2 from the text panel: told which outline style was tapped. */
    @JvmField var listener: TextToolFragment? = null

    /** Kind 0 for the adjustment panel's tools (tune.AdjustmentParam); the first tool starts selected. */
    constructor(context: Context?, tools: ArrayList<*>) : super() {
        type = 0
        this.context = context
        items = ArrayList<Any?>(tools)
        inflater = LayoutInflater.from(context)
        // Each tool row is forced to itemWidth (onCreateViewHolder): five to the screen's width.
        itemWidth = (context?.resources?.displayMetrics?.widthPixels ?: 0) / 5
    }

    /**
     * Stores the theme read on every swatch bind, so it should be set before the list is shown or
     * followed by a notify.
     */
    fun setTheme(theme: Any?, textColor: Int) {
        this.theme = theme
        this.textColor = textColor
    }

    fun setOnToolAdjustmentListener(listener: AdjustmentFragment?) {
        toolListener = listener
    }

    /** Replaces the items with a copy of the list. */
    fun setItems(list: List<*>) {
        // No notify call is made here, so the list redraws only when the caller notifies the
        // adapter.
        items = ArrayList<Any?>(list)
    }

    fun getSelectedPosition(): Int = selectedPosition

    /** An adjustment tool is shown as a progress item with its title and value. */
    private fun asTransformItem(item: Any?): TransformItem =
        if (item is AdjustmentParam) TransformItem(item.title, 0, item.value.toInt()) else item as TransformItem

    /**
     * Kind 1: one shared Glide request decodes every image as a Drawable at a square size read
     * from a dimension resource, shows the same resource while loading and on error, and then
     * layers the caller's options on top.
     */
    constructor(
        context: Context,
        options: LoadOptions?
    ) : super() {
        type = 1
        this.context = context
        items = ArrayList()
        inflater = LayoutInflater.from(context)
        defaultColor = 12
        val defaultWidth = context.resources.getDimensionPixelOffset(2131165469)
        defaultColor = context.resources.getDimensionPixelOffset(2131165481)
        requestManager = if (options != null) {
            com.bumptech.glide.Glide.with(context)
                .`as`(Drawable::class.java)
                .placeholder(2131755499)
                .error(2131755499)
                .override(defaultWidth, defaultWidth)
                .apply(options)
        } else {
            null
        }
    }

    /**
     * Copies progress, progressFlag, localPath and state into the stored item instead of replacing
     * it; a null list or a position at or past the size is ignored.
     */
    fun updateItem(adjustItem: AdjustItem, position: Int) {
        if (items == null || position >= items!!.size) {
            return
        }
        (items!![position] as AdjustItem).apply {
            progress = adjustItem.progress
            progressFlag = adjustItem.progressFlag
            localPath = adjustItem.localPath
            state = adjustItem.state
        }
        // The payload is passed along, but only the two-argument onBindViewHolder is overridden,
        // so the whole row is rebound.
        notifyItemChanged(position, 2131364046)
    }

    /**
     * Each kind returns the list size, or 0 when items is null.
     */
    override fun getItemCount(): Int {
        return when (type) {
            0 -> {
                if (items != null) items!!.size else 0
            }
            1 -> {
                if (items == null || items!!.size <= 0) 0 else items!!.size
            }
            else -> {
                if (items != null) items!!.size else 0
            }
        }
    }

    /**
     * viewType is ignored: the layout and holder depend on type alone.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                val layout = inflater!!.inflate(2131558629, parent, false)
                layout.layoutParams.width = itemWidth
                return AspectRatioItemViewHolder(this, layout)
            }
            1 -> {
                val layout = inflater!!.inflate(2131558544, parent, false)
                return AdjustItemHolder(this, layout)
            }
            else -> {
                val layout = inflater!!.inflate(2131558553, parent, false)
                return ColorItemHolder(this, layout)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val aspectRatioItemViewHolder = holder as AspectRatioItemViewHolder
                // An AdjustmentParam becomes a TransformItem with icon 0 and its value truncated
                // to Int, e.g. 42.7 shows as 42.
                val transformItem = asTransformItem(items!![position])
                // A tap selects the tool (defaultColor holds the selected index here) and tells
                // the adjustment panel.
                aspectRatioItemViewHolder.itemView.setOnClickListener {
                    // Reads the position at tap time rather than the captured position, since rows
                    // may have moved; NO_POSITION means the holder is no longer bound, and the tap
                    // is dropped.
                    val current = aspectRatioItemViewHolder.bindingAdapterPosition
                    if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Example: row 1 selected and row 3 tapped: defaultColor goes 1 to 3, and rows
                    // 1 and 3 are both rebound so only row 3 shows as selected.
                    val previous = defaultColor
                    defaultColor = current
                    selectedPosition = current
                    notifyItemChanged(previous)
                    notifyItemChanged(current)
                    // The panel gets null as its second argument when the stored item is not an
                    // AdjustmentParam.
                    toolListener?.showParam(current, items!![current] as? AdjustmentParam)
                }
                val title = transformItem.titleRes
                val textView = aspectRatioItemViewHolder.titleView
                textView.setText(title)
                val progressView = aspectRatioItemViewHolder.progressView
                //设置是否被选中
                val adapter = aspectRatioItemViewHolder.adapter
                val context = adapter.context as Context
                // The holder was built with this adapter, so this compares with the same
                // defaultColor the click listener updates.
                if (position == adapter.defaultColor) {
                    progressView.setSelect(true)
                    textView.setTextColor(context.resources.getColor(2131099906))
                } else {
                    progressView.setSelect(false)
                    textView.setTextColor(context.resources.getColor(2131099904))
                }
                progressView.setResource(transformItem.iconRes)
                // Values are shown on a 0 to 100 scale, so a value of 50 fills half the ring.
                progressView.setMaxValue(100)
                progressView.setProgressValue(transformItem.value)
            }
            1 -> {
                val adjustHolder = holder as AdjustItemHolder
                val items = items
                if (items != null) {
                    val adjustItem = items[position] as AdjustItem
                    val itemType = adjustItem.state
                    // Remote address built from the item's file name; used for state 1 and,
                    // depending on the context check below, for states 0 and 2 without a bundled
                    // icon.
                    val url = "https://cdn.example/photolib/" + adjustItem.fileName
                    val options = requestManager as com.bumptech.glide.RequestBuilder<Drawable>?
                    val loadingLayout = adjustHolder.loadingView
                    val progressTextView = adjustHolder.progressText
                    val imageView = adjustHolder.imageView
                    // States 0 and 2 show the image without overlay; state 1 shows the overlay
                    // and, when progressFlag is 1, the percentage. Any other state leaves a
                    // recycled row's overlay visibility as it was.
                    if (itemType == 0 || itemType == 2) {
                        // A positive iconRes is a bundled resource, loaded before either address
                        // is tried.
                        if (adjustItem.iconRes > 0) {
                            options!!
                                .load(adjustItem.iconRes)
                                .into(imageView)
                        } else {
                            // Chooses the remote address or localPath by a boolean check on the
                            // context.
                            if (androidx.work.impl.model.f.l(context as Context?)) {
                                options!!.load(url).into(imageView)
                            } else {
                                options!!.load(adjustItem.localPath).into(imageView)
                            }
                        }
                        loadingLayout.visibility = View.GONE
                        progressTextView.visibility = View.GONE
                    } else if (itemType == 1) {
                        options!!.load(url).into(imageView)
                        loadingLayout.visibility = View.VISIBLE
                        if (adjustItem.progressFlag == 1) {
                            progressTextView.visibility = View.VISIBLE
                            // A progress of 42 is shown as "42%".
                            progressTextView.text = "${adjustItem.progress}%"
                        } else {
                            progressTextView.visibility = View.GONE
                        }
                    }
                    if (position == selectedPosition) {
                        adjustHolder.selectedView.visibility = View.VISIBLE
                    } else {
                        adjustHolder.selectedView.visibility = View.GONE
                    }
                }
                val imageView1 = adjustHolder.selectedView
                if (position == selectedPosition) {
                    imageView1.visibility = View.VISIBLE
                } else {
                    imageView1.visibility = View.GONE
                }
            }
            else -> {
                val colorHolder = holder as ColorItemHolder
                // Swatch items are drawable resource ids, applied as the swatch background.
                colorHolder.colorView.setBackgroundResource(items!![position] as Int)
                // Reports the position at tap time; the adapter does not change selectedPosition
                // here, so the listener decides the new selection.
                colorHolder.itemView.setOnClickListener { listener?.onStyleSelected(colorHolder.bindingAdapterPosition) }
                // The default theme marks selection through the view's selected state; other
                // themes tint the background with a colour resource when selected and with
                // defaultColor otherwise.
                if ((theme as EditorTheme?) === EditorTheme.DEFAULT) {
                    colorHolder.colorView.isSelected = position == selectedPosition
                } else {
                    val background = colorHolder.colorView.background
                    if (background != null) {
                        if (position == selectedPosition) {
                            background.setColorFilter(
                                (context as Context).resources
                                    .getColor(2131099984),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        } else {
                            background.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Feeds a RecyclerView with aspect-ratio icons in one of three modes, fixed by the constructor: a
 * list of AspectItem for a CropFragment owner, an array of AspectRatio for any other Fragment
 * owner, or an array with no owner. The untyped items field is cast back by mode in getItemCount,
 * onBindViewHolder and onCreateViewHolder, so each branch must match what its constructor stored.
 * Binding shows the selected icon only at the position equal to selectedIndex and the plain icon
 * everywhere else.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import aspect.AspectItem
import com.fenvaro.lib.photos.editor.R
import holder.ImageViewHolder
import crop.AspectRatio

/**
 * Adapter for aspect ratio items
 */
class AspectRatioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds an ArrayList<AspectItem> in mode 0 and an Array<AspectRatio> in modes 1 and 2; every
     * reader casts it according to mode.
     */
    var items: Any? = null
    val inflater: LayoutInflater
    /**
     * Position drawn with the selected icon. Only the no-owner constructor leaves it at 0, so its
     * first item starts selected; the owner constructors set -1, which matches no position, so
     * every item binds with resIconId.
     */
    var selectedIndex = 0
    /**
     * Written only while binding in modes 0 and 1, when the selected position is bound; mode 2
     * never updates it.
     */
    var lastSelectedIndex = 0
    var owner: Fragment? = null
    /**
     * Fixed by the constructor used: 0 for the CropFragment one, 1 for the
     * Fragment one, 2 for the one without an owner. It picks the item type, the view
     * holder and the layout.
     */
    val mode: Int

    constructor(
        context: Context,
        aspectRatios: Array<AspectRatio>
    ) {
        mode = 2
        this.items = aspectRatios
        inflater = LayoutInflater.from(context)
        context.resources.getDimensionPixelOffset(R.dimen.fenvaro_filter_ratio_padding_v_16dp)
    }

    constructor(
        fragment: CropFragment,
        mContext: Context,
        items: ArrayList<AspectItem>
    ) {
        mode = 0
        owner = fragment
        this.items = ArrayList<Any?>()
        selectedIndex = -1
        lastSelectedIndex = -1
        inflater = LayoutInflater.from(mContext)
        this.items = items
    }

    constructor(
        holder: Fragment,
        context: Context,
        aspectRatios: Array<AspectRatio>
    ) {
        mode = 1
        owner = holder
        selectedIndex = -1
        lastSelectedIndex = -1
        inflater = LayoutInflater.from(context)
        items = aspectRatios
    }

    /**
     * Returns the stored collection's size, or 0 when items is null; the branches differ only in
     * the type the cast expects.
     */
    override fun getItemCount(): Int {
        when (this.mode) {
            0 -> {
                val list = items as ArrayList<AspectItem>?
                return list?.size ?: 0
            }

            1 -> {
                val list = items as Array<AspectRatio>?
                return list?.size ?: 0
            }

            else -> {
                val list = items as Array<AspectRatio>?
                return if (list == null || list.size == 0) 0 else list.size
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (this.mode) {
            0 -> {
                // Modes 0 and 1 bind alike, except that mode 0 reads the ratio out of an
                // AspectItem. For example, with selectedIndex 2, position 2 gets resSelectIconId
                // and lastSelectedIndex becomes 2, while positions 0 and 1 get resIconId.
                val itemHolder = holder as AspectRatioViewHolder
                val aspectRatio = (items as ArrayList<AspectItem>)[position].aspectRatio
                val selected = this.selectedIndex
                if (selected == position) {
                    lastSelectedIndex = selected
                    itemHolder.imageView.setImageResource(aspectRatio.resSelectIconId)
                } else {
                    itemHolder.imageView.setImageResource(aspectRatio.resIconId)
                }
            }

            1 -> {
                val ratioHolder = holder as AspectRatioViewHolder
                val aspectRatio = (items as Array<AspectRatio>)[position]
                val selected = this.selectedIndex
                if (selected == position) {
                    lastSelectedIndex = selected
                    ratioHolder.imageView.setImageResource(aspectRatio.resSelectIconId)
                } else {
                    ratioHolder.imageView.setImageResource(aspectRatio.resIconId)
                }
            }

            else -> {
                // Mode 2 uses the plain image holder, skips binding when items is null and leaves
                // lastSelectedIndex untouched.
                val imageHolder = holder as ImageViewHolder
                val list = items as Array<AspectRatio>?
                if (list != null) {
                    val aspectRatio = list[position]
                    imageHolder.imageView.apply {
                        if (this@AspectRatioAdapter.selectedIndex == position) {
                            setImageResource(aspectRatio.resSelectIconId)
                        } else {
                            setImageResource(aspectRatio.resIconId)
                        }
                    }
                }
            }

        }
    }

    /**
     * viewType is ignored, since the mode alone decides the holder: the owner modes inflate the
     * aspect-ratio item layout and mode 2 inflates the filter item layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder?
        when (this.mode) {
            0 -> {
                // owner is set by the mode 0 constructor (the crop panel) and the mode 1 one, so it is
                // non-null in these two modes.
                holder = AspectRatioViewHolder(
                    owner!!,
                    inflater.inflate(
                        R.layout.fenvaro_sticker_adapter_aspect_ratio_item,
                        parent,
                        false
                    )
                )
            }

            1 -> {
                holder = AspectRatioViewHolder(
                    owner!!,
                    inflater.inflate(R.layout.fenvaro_sticker_adapter_aspect_ratio_item, parent, false)
                )
            }

            else -> {
                // Without an owner fragment, the holder is given the adapter itself.
                holder = ImageViewHolder(
                    this,
                    inflater.inflate(R.layout.fenvaro_filter_adapter_filter_item, parent, false)
                )
            }

        }
        return holder
    }
}

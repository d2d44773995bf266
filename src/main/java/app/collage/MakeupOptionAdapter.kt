/*
 * Drives one RecyclerView adapter whose behaviour is fixed by the mode passed to the primary
 * constructor: modes 0 to 3, or any other value, which the secondary constructor sets as 4. The
 * untyped fields data, listener, inflater, colorPalette and selectedIndex mean different things
 * per mode. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all branch on
 * mode, and their casts must agree on what each field holds. Callers must fill the fields for
 * their mode before the list is laid out, or the casts throw. setPath and insertSpacer prepare
 * data in the shapes that modes 3 and 1 read.
 */
package app.collage

import com.fenvaro.camera.makeup.R

import app.adapters.ColorArrays
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.RequestBuilder
import com.google.android.gms.internal.ads.Zc_2
import com.google.android.gms.internal.consent_sdk.b_2
import com.google.android.material.imageview.ShapeableImageView
import model.EditorGroupItem
import app.filter2.MakeupClassBean
import app.filter2.MakeupSubOption
import items.StickerItem
import keypad.ButtonHolder
import keypad.IconHolder
import app.EditorApp
import app.makeup.ui.MakeupOptionHolder
import app.makeup.ui.OptionListener
import androidx.core.content.res.ResourcesCompat
import sticker.ImageTextHolder
import sticker.LabelHolder
import style.StyleConfig

class MakeupOptionAdapter(@JvmField val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // What these fields hold depends on the mode
    @JvmField var data: Any? = null
    @JvmField var listener: Any? = null
    @JvmField var inflater: Any? = null
    @JvmField var colorPalette: Any? = null
    /**
     * Its role depends on the mode. In mode 0 it picks the item layout. In mode 1 the trailing
     * icon cell appears only when it is above 0. In mode 2 it marks the highlighted position. In
     * the default mode it marks the option whose overlay is shown, and -1 means none.
     */
    @JvmField var selectedIndex = 0
    /** Mode 2: the editor's sticker panel (StickerFragment) that owns the list. */
    @JvmField var fragment: Any? = null

    /**
     * Mode 1 always reports 12 cells, whatever data holds. Modes 0, 2 and 3 report 0 when data is
     * null. The default mode casts data to a non-null MakeupClassBean, so it throws when data is
     * null.
     */
    override fun getItemCount(): Int {
        if (mode == 0) return (data as List<*>?)?.size ?: 0
        if (mode == 1) return 12
        if (mode == 2) return (data as java.util.ArrayList<*>?)?.size ?: 0
        if (mode == 3) return (data as List<*>?)?.size ?: 0
        return ((data as MakeupClassBean).delegate as List<*>).size
    }

    /**
     * Only mode 1 uses two view types. Position 11, the last of its 12 cells, is type 1 and
     * becomes the icon cell; positions 0 to 10 are type 0 buttons.
     */
    override fun getItemViewType(position: Int): Int {
        if (mode == 1) return if (position == 11) 1 else 0
        return super.getItemViewType(position)
    }

    /**
     * Builds a mode 4 adapter, which uses the default branches of every method. It stores the
     * bean, listener and inflater, and loads colorPalette as the ColorStateList that tints labels
     * of icon options.
     */
    constructor(context: Context, makeupSubOptionHost: MakeupClassBean, listener: OptionListener) : this(4) {
        this.data = makeupSubOptionHost
        this.listener = listener
        this.inflater = LayoutInflater.from(context)
        this.colorPalette = ResourcesCompat.getColorStateList(context.resources, R.color.palette_makeup_color, null)
        
        // Finds the first option whose selected flag is false and that equals the bean's cache. If
        // no option matches, selectedIndex stays -1 and no overlay is shown.
        var foundIndex = -1
        for ((index, item) in (makeupSubOptionHost.delegate as List<*>).withIndex()) {
            val option = item as MakeupSubOption
            if (!option.selected && option == (data as MakeupClassBean).cache) {
                foundIndex = index
                break
            }
        }
        this.selectedIndex = foundIndex
    }

    /**
     * Always drops the first segment. For example, "a/b/c" splits into [a, b, c] and yields [b,
     * c]. "/x/y/" splits into ["", x, y, ""], loses its trailing empty part, and yields [x, y]. An
     * empty path yields an empty list. The full path is kept in listener, and the list is shown as
     * mode 3 labels.
     */
    fun setPath(path: String) {
        // Same result as Java's String.split: trailing empty parts are dropped when a separator was found
        val parts = path.split("/").let { if (it.size == 1) it else it.dropLastWhile { part -> part.isEmpty() } }.toTypedArray()
        val result = arrayOfNulls<String>(parts.size - 1)
        for (i in 0 until parts.size - 1) {
            result[i] = parts[i + 1]
        }
        this.data = result.asList()
        this.listener = path
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 0) {
            val item = holder as GroupItemHolder
            val groupItem = (data as List<*>)[position] as EditorGroupItem?
            if (groupItem != null) {
                // In mode 0, listener holds a Glide RequestBuilder. The icon is loaded from the
                // d_2.g() prefix joined with the item's thumbPath.
                val iconUrl = d_2.g() + groupItem.thumbPath
                (listener as RequestBuilder<*>).load(iconUrl).into(item.icon)
                
                EditorApp.create(item.itemView.context, c_2.b)
                // The title uses the localizedNames entry for groupName. It falls back to enName
                // when groupName is null or has no entry.
                val nameKey = groupItem.groupName
                val localizedName = if (nameKey != null) EditorApp.localizedNames[nameKey] as String? else null
                
                if (localizedName != null) {
                    item.title.text = localizedName
                } else {
                    item.title.text = groupItem.enName
                }
            }
            return
        }
        
        if (mode == 1) {
            if (holder.getItemViewType() == 0) {
                val holderV2 = holder as ButtonHolder
                // Position 9 is hidden, which lines up with the -1 slot that insertSpacer puts at
                // index 9. Other buttons show the int as decimal text and carry the same int as
                // their tag.
                if (position == 9) {
                    holderV2.button.visibility = View.GONE
                } else {
                    holderV2.button.text = (colorPalette as IntArray)[position].toString()
                    holderV2.button.visibility = View.VISIBLE
                    holderV2.button.tag = (colorPalette as IntArray)[position]
                }
                // In mode 1, inflater holds a StyleConfig. When it is null here, buttons keep
                // their layout defaults. The icon branch below casts it as non-null, so it must be
                // set before binding position 11.
                val styleConfig = inflater as StyleConfig?
                if (styleConfig != null) {
                    holderV2.button.setTextColor(styleConfig.textColor)
                    val background = styleConfig.background as Drawable?
                    if (background != null) {
                        holderV2.button.background = background
                    }
                    holderV2.button.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, styleConfig.textSize)
                    holderV2.button.setLayoutParams(LinearLayout.LayoutParams(styleConfig.buttonSize, styleConfig.buttonSize))
                }
            } else if (holder.getItemViewType() == 1) {
                val iconHolder = holder as IconHolder
                val styleConfig = inflater as StyleConfig
                // The icon cell appears only when showIcon is true and selectedIndex is above 0.
                // It is tinted with the text colour using SRC_ATOP and sized to iconSize.
                if (styleConfig.showIcon && selectedIndex > 0) {
                    iconHolder.frame.visibility = View.VISIBLE
                    iconHolder.icon.visibility = View.VISIBLE
                    val drawable = styleConfig.icon as Drawable?
                    if (drawable != null) {
                        iconHolder.icon.setImageDrawable(drawable)
                    }
                    iconHolder.icon.setColorFilter(styleConfig.textColor, PorterDuff.Mode.SRC_ATOP)
                    iconHolder.icon.setLayoutParams(LinearLayout.LayoutParams(styleConfig.iconSize, styleConfig.iconSize))
                } else {
                    iconHolder.frame.visibility = View.GONE
                    iconHolder.icon.visibility = View.GONE
                }
            }
            return
        }
        
        if (mode == 2) {
            val stickerHolder = holder as ImageTextHolder
            val stickerItem = (data as java.util.ArrayList<*>)[position] as StickerItem
            (listener as RequestBuilder<*>).load(stickerItem.iconRes).into(stickerHolder.image)
            stickerHolder.label.setText(stickerItem.title)
            
            // Only the position equal to selectedIndex gets the first background. Every other
            // position is reset, so recycled holders do not keep a stale highlight.
            if (position == selectedIndex) {
                stickerHolder.highlight.setBackgroundResource(R.drawable.material3_selectors_checkbox_foreground_v21)
            } else {
                stickerHolder.highlight.setBackgroundResource(R.drawable.material3_selectors_checkbox_button_tint_v21)
            }
            return
        }
        
        if (mode == 3) {
            val labelHolder = holder as LabelHolder
            // Each item must be a String, such as the list built by setPath.
            val labelText = (data as List<*>)[position] as String
            labelHolder.label.text = labelText
            return
        }
        
        // Default makeup option holder
        val optionHolder = holder as MakeupOptionHolder
        val subOption = ((data as MakeupClassBean).delegate as List<*>)[position] as MakeupSubOption
        val adapter = optionHolder.adapter
        
        // An option whose selected flag is false gets the generic swatch image. The image is
        // tinted with the option's first colour via OVERLAY, and the label background uses that
        // same colour. If colors is empty, the views keep whatever a recycled holder last showed.
        if (!subOption.selected) {
            val unpackedColors = ColorArrays.toIntArray(subOption.colors)
            val color: Int? = if (unpackedColors.isNotEmpty()) unpackedColors[0] else null
            if (color != null) {
                val binding = optionHolder.binding
                (binding.c as ShapeableImageView).setImageResource(R.drawable.img_makeup_color)
                (binding.c as ShapeableImageView).setColorFilter(color, PorterDuff.Mode.OVERLAY)
                (binding.d as AppCompatTextView).backgroundTintList = ColorStateList.valueOf(color)
            }
        } else if (subOption.hasIcon) {
            // An option with an icon shows its own image with the colour filter cleared. Its label
            // tint comes from the owning adapter's colorPalette.
            val binding = optionHolder.binding
            (binding.c as ShapeableImageView).setImageResource(subOption.iconRes)
            (binding.c as ShapeableImageView).setColorFilter(0)
            (binding.d as AppCompatTextView).backgroundTintList = adapter.colorPalette as ColorStateList?
        }
        
        // A nameRes of 0 means no string resource, so the plain name is used instead.
        if (subOption.nameRes != 0) {
            (optionHolder.binding.d as AppCompatTextView).setText(subOption.nameRes)
        } else {
            (optionHolder.binding.d as AppCompatTextView).setText(subOption.name)
        }
        
        // Selection is compared against the holder's bindingAdapterPosition, read through the
        // holder's own adapter reference, not against the position argument.
        val isSelected = adapter.selectedIndex == optionHolder.bindingAdapterPosition
        // A ViewStub can be inflated only once. The overlay is therefore created the first time a
        // holder is bound as selected and then cached in coverage.
        if (isSelected && optionHolder.coverage == null) {
            val maskVs = optionHolder.binding.e as ViewStub
            val view = maskVs.inflate()
            if (view == null) {
                throw NullPointerException("rootView")
            }
            val coverageView = view as ShapeableImageView
            optionHolder.coverage = b_2(coverageView, 10)
        }
        
        // After it exists, the overlay is only toggled, so a recycled holder hides it whenever it
        // is bound to an unselected option.
        val coverage = optionHolder.coverage
        if (coverage != null) {
            val binding = coverage.b as ShapeableImageView
            binding.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (mode == 0) {
            // In mode 0, selectedIndex picks the layout for every item: 0 gives the album layout
            // and 1 gives the deco layout.
            val index = selectedIndex
            val inf = inflater as LayoutInflater
            if (index == 0) {
                val view = inf.inflate(R.layout.view_item_album, group, false)
                return GroupItemHolder(this, view)
            } else if (index == 1) {
                val view = inf.inflate(R.layout.view_item_deco, group, false)
                return GroupItemHolder(this, view)
            }
            return GroupItemHolder(this, null)
        }
        
        if (mode == 1) {
            // Mode 1 inflates from the parent's context, because its inflater field holds a
            // StyleConfig rather than a LayoutInflater.
            val layoutInflater = LayoutInflater.from(group.context)
            if (viewType == 0) {
                val view = layoutInflater.inflate(R.layout.view_item_grid_color_button, group, false)
                return ButtonHolder(this, view)
            }
            val view = layoutInflater.inflate(R.layout.view_bg_grid_item, group, false)
            return IconHolder(this, view)
        }
        
        if (mode == 2) {
            val view = (inflater as LayoutInflater).inflate(R.layout.view_rv_item, group, false)
            return ImageTextHolder(this, view)
        }
        
        if (mode == 3) {
            val inf = LayoutInflater.from(group.context)
            val view = inf.inflate(R.layout.view_kdify_sticker_text_list_item, group, false)
            return LabelHolder(this, view)
        }
        
        // Default
        val bind = Zc_2.r(inflater as LayoutInflater, group)
        return MakeupOptionHolder(this, bind)
    }

    companion object {
        @JvmStatic
        fun insertSpacer(input: IntArray): IntArray {
            val result = IntArray(input.size + 1)
            for (i in input.indices) {
                if (i < 9) {
                    result[i] = input[i]
                } else {
                    result[9] = -1
                    result[i + 1] = input[i]
                }
            }
            return result
        }
    }
}

/*
 * An adapter that serves five different lists, chosen by the constructor and stored in viewType:
 * editor items (0), effects (1), layers (2), gift thumbnails (3) and player options (4).
 * getItemCount, onCreateViewHolder and onBindViewHolder each branch on that one field, and every
 * row in an instance shares the same holder type. Kind 0 is built empty, so mList, mRequestManager
 * and mInflater must be assigned before the RecyclerView first asks for rows. In kind 4,
 * isCommandAvailable asks the control view's player which rows to collapse.
 */
package app.collage

import com.fenvaro.camera.makeup.R

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.p_2
import androidx.media3.common.Player
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.RecyclerView
import app.melrivan.MelriVanData
import app.gift.ThumbnailViewHolder
import app.media.PlayerBase
import model.EditorItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.fenvaro.camera.makeup.cam.editor.DispatchAdapter
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.google.android.material.imageview.ShapeableImageView
import editor.layer.StickerLayer
import effect.AiEffectHolder
import layer.LayerClickListener
import layer.LayerHolder
import net.fenvaro.android.xmlparser.gift.GiftConfig
import giftdata.GiftItem
import layerdata.LayerItem
import playersettings.OptionHolder
import java.lang.ref.WeakReference

// Adapter qui s'adapte selon le type de view utilisé
class EditorMultiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows for kind 0. A null list yields zero rows, but a non-null list is indexed directly
     * during binding.
     */
    var mList: List<EditorItem?>? = null
    /**
     * This is lateinit and is only read in kind 0, so it must be assigned before the first bind of
     * that kind.
     */
    lateinit var mRequestManager: RequestBuilder<*>
    lateinit var mGlideRequests: RequestManager
    /**
     * Only the kind 1 and kind 2 constructors set this. Kind 0 relies on it being set from
     * outside, and kinds 3 and 4 inflate from their own context instead.
     */
    lateinit var mInflater: LayoutInflater
    var mListener: p_2? = null
    var mEffectList: ArrayList<MelriVanData>? = null
    var mActivity: PhotoEditorActivity? = null
    /** Click target of the rows: the editor host in kind 0, the gift grid's DialogListener in kind 3. */
    @JvmField var manager: Any? = null
    var mLayerList: MutableList<LayerItem>? = null
    var mGiftList: ArrayList<GiftItem?>? = null
    var mContext: Context? = null
    /**
     * Built once from the context in the gift constructor and passed to GiftConfig.bindGiftName
     * for every gift row.
     */
    var mGiftDrawableMap: HashMap<Int, Drawable>? = null
    /**
     * Fixed per instance, and it is not RecyclerView's per-row view type. No-arg gives 0, effects
     * 1, layers 2, context-only gifts 3, and the control-view constructor 4.
     */
    val viewType: Int

    /**
     * These four lateinit fields are set only by the kind 4 constructor, so reading them in any
     * other kind throws.
     */
    lateinit var mOptions: Array<String>
    lateinit var mSubtitles: Array<String?>
    lateinit var mIcons: Array<Drawable?>
    lateinit var mPlayerControlView: PlayerControlView

    // Selon le viewType on réutilise cet adapter avec un viewholder et un item différents
    // Ici la liste, le RequestBuilder et l'inflater sont fournis après la construction
    constructor() : super() {
        this.viewType = 0
    }

    constructor(context: Context, effectList: ArrayList<MelriVanData>, listener: p_2) : super() {
        this.viewType = 1
        mEffectList = effectList
        mListener = listener
        mGlideRequests = Glide.with(context)
        mInflater = LayoutInflater.from(context)
    }

    // Carrousel des gifts
    // Ici on passe le context pour afficher les gift
    constructor(context: Context) : super() {
        this.viewType = 3
        mContext = context
        mGiftList = ArrayList()
        mGiftDrawableMap = GiftConfig.loadGiftMap(context)
    }

    // Carrousel des images sur le layer
    constructor(activity: PhotoEditorActivity, list: ArrayList<LayerItem>) : super() {
        this.viewType = 2
        mActivity = activity
        mLayerList = list
        mInflater = LayoutInflater.from(activity)
    }

    constructor(controllerView: PlayerControlView, items: Array<String>, icons: Array<Drawable?>) : super() {
        this.viewType = 4
        mPlayerControlView = controllerView
        mOptions = items
        // Every subtitle starts as null, so each option row hides its subtitle until an entry of
        // this array is filled in.
        mSubtitles = arrayOfNulls(items.size)
        // Binding indexes icons by the same position as items, so icons must be at least as long
        // as items.
        mIcons = icons
    }


    override fun getItemCount(): Int {
        return when (viewType) {
            // A null list counts as zero rows instead of failing.
            0 -> mList?.size ?: 0
            1 -> (mEffectList as ArrayList<MelriVanData>).size
            // A null or empty layer list gives zero rows.
            2 -> if (mLayerList != null && (mLayerList as MutableList<LayerItem>).size > 0) (mLayerList as MutableList<LayerItem>).size else 0
            3 -> mGiftList!!.size
            else -> mOptions.size
        }
    }

    override fun getItemId(position: Int): Long {
        return when (viewType) {
            // Only the option list uses the row position as its id. The other kinds keep
            // RecyclerView's default.
            4 -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    // Dans onBindViewHolder on recup les données dans le holder selon le viewType
    // On set les différentes propriétés de la view, ici une image ou du texte
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // The cast holds because onCreateViewHolder builds an EditorItemHolder whenever
                // this adapter is kind 0. A null entry loads nothing into the holder.
                val editorItemHolder = holder as EditorItemHolder
                val editorItem = mList!![position]
                editorItem?.let { it ->
                    if (it.isSvg) {
                        // SVG stickers are handed to the request as the whole item; the others
                        // are loaded by their local path.
                        mRequestManager.load(it).into(editorItemHolder.imageView)
                    } else {
                        mRequestManager.load(it.localPath).into(editorItemHolder.imageView)
                    }
                }
            }

            1 -> {
                val effectHolder = holder as AiEffectHolder
                val effectData = mEffectList!![position]
                // The Glide manager is taken from the holder's owner. That owner must therefore be
                // an effects adapter, whose constructor set mGlideRequests.
                val owner: EditorMultiAdapter = effectHolder.owner!!
                owner.mGlideRequests
                    .`as`(Drawable::class.java)
                    .load(effectData.localRes)
                    .into(effectHolder.content!!.imageView as ShapeableImageView)
            }

            2 -> {
                val layerHolder = holder as LayerHolder
                val layerItem = mLayerList!![position]
                // Sticker layers are shown as a center-cropped Glide preview of their source.
                // Every other layer hands its bitmap and layer object to the layer view.
                val isSticker: Boolean = layerItem.layer is StickerLayer
                val layerView = layerHolder.layerView
                val preview = layerHolder.preview
                if (isSticker) {
                    preview!!.let { view ->
                        (Glide.with(mActivity!!).`as`(Drawable::class.java).load(layerItem.source).centerCrop() as RequestBuilder<*>)
                            .into(view)
                    }
                    preview.visibility = View.VISIBLE
                    // The layer view is made INVISIBLE, so it still takes its space, while the
                    // non-sticker branch uses GONE for the preview so that it takes none.
                    layerView!!.visibility = View.INVISIBLE
                } else {
                    preview!!.scaleType = ImageView.ScaleType.FIT_CENTER
                    layerView!!.bitmap = layerItem.bitmap
                    layerView.layer = layerItem.layer
                    // The layer view is only refreshed when a bitmap exists to draw.
                    if (layerItem.bitmap != null) {
                        layerView.refreshLayer()
                    }
                    preview.visibility = View.GONE
                    layerView.visibility = View.VISIBLE
                }
                val check = layerItem.selected
                // The check view's selected state mirrors the item, so recycled rows do not keep a
                // previous selection.
                layerHolder.check!!.setSelected(check)
            }

            3 -> {
                val holder1 = holder as ThumbnailViewHolder
                val giftItem = mGiftList!![position]
                giftItem?.let {
                    val giftName = it.name
                    val bitmap: Bitmap?
                    if (position >= 3) {
                        holder1.badgeView!!.visibility = View.GONE
                    } else {
                        val showBadge = com.bumptech.glide.e_2.s(
                            it.icon
                        )
                        // For those first three rows, the badge shows only when e_2.s returns true
                        // for the gift's icon.
                        holder1.badgeView!!.visibility = if (showBadge) View.VISIBLE else View.GONE
                    }
                    GiftConfig.bindGiftName(
                        holder1.nameView,
                        mGiftDrawableMap,
                        giftName,
                        giftName
                    )
                    val imageView = holder1.iconView!!
                    // The weak reference lets the DispatchAdapter hold the image view without
                    // keeping it reachable after the row is gone.
                    val imageViewWeakReference = WeakReference<ImageView?>(imageView)
                    bitmap = androidx.work.impl.model.c_2(29).t(
                        com.bumptech.glide.e_2.e,
                        it,
                        DispatchAdapter(imageViewWeakReference, 29)
                    )
                    // When no bitmap comes back right away, the view shows a fixed drawable
                    // resource. Otherwise the returned bitmap is shown directly.
                    if (bitmap == null) {
                        imageView.setImageResource(2131231457)
                    } else {
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }

            else -> {
                val optionHolder = holder as OptionHolder
                // A row whose player commands are unavailable is given 0×0 layout params. This
                // hides it while positions stay aligned with mOptions. For example, if command 13
                // is missing, row 0 collapses but row 1 is still at position 1.
                if (isCommandAvailable(position)) {
                    optionHolder.itemView.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    optionHolder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                }
                optionHolder.title!!.text = mOptions[position]
                val subtitle = mSubtitles[position]
                if (subtitle == null) {
                    optionHolder.subtitle!!.visibility = View.GONE
                } else {
                    optionHolder.subtitle!!.text = subtitle
                    optionHolder.subtitle!!.visibility = View.VISIBLE
                }
                val icon = mIcons[position]
                if (icon == null) {
                    optionHolder.icon!!.visibility = View.GONE
                } else {
                    optionHolder.icon!!.setImageDrawable(icon)
                    optionHolder.icon!!.visibility = View.VISIBLE
                }
            }
        }
    }

    // On charge le holder et son itemLayout en fonction du viewType de l'adapter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The branch uses the adapter's own viewType field, not the parameter. Because
        // getItemViewType is not overridden, that parameter carries no kind here.
        when (this.viewType) {
            0 -> {
                val inflate = mInflater.inflate(2131558886, parent, false)
                return EditorItemHolder(this, inflate)
            }

            1 -> {
                val effectHolder = mInflater.inflate(2131558719, parent, false)
                return AiEffectHolder(this, effectHolder)
            }

            2 -> {
                // The layer row looks up its child views once here, so binding can reuse them from
                // the holder.
                val layerHolder = mInflater.inflate(2131558538, parent, false)
                val viewHolder = LayerHolder(layerHolder)
                viewHolder.preview = layerHolder.findViewById(R.id.sticker_layer_item_icon)
                val remove = layerHolder.findViewById<View>(R.id.sticker_layer_item_remove)
                viewHolder.check = layerHolder.findViewById(R.id.sticker_layer_item_check)
                val unCheckView = layerHolder.findViewById<View>(R.id.sticker_layer_item_un_check)
                viewHolder.layerView = layerHolder.findViewById(R.id.sticker_layer_item_layer_view)
                // One listener class serves both buttons. The last argument tells them apart: 0
                // for the check view and 1 for the remove view.
                val itemClickListener = LayerClickListener(this, viewHolder, 0)
                viewHolder.check!!.setOnClickListener(itemClickListener)
                val itemRemoveClickListener = LayerClickListener(this, viewHolder, 1)
                remove!!.setOnClickListener(itemRemoveClickListener)
                return viewHolder
            }

            3 -> {
                // The gift constructor never sets mInflater, so the gift row inflates from
                // mContext instead.
                val thumbnailView = LayoutInflater.from(mContext).inflate(2131558716, parent, false)
                return ThumbnailViewHolder(this, thumbnailView)
            }

            else -> {
                val playerControlView = mPlayerControlView
                return OptionHolder(
                    playerControlView,
                    LayoutInflater.from(playerControlView.context).inflate(2131558637, parent, false)
                )
            }
        }
    }

    // Une option n'est affichée que si le player supporte les commandes qu'elle utilise
    fun isCommandAvailable(position: Int): Boolean {
        // With no player attached, every position returns false, so every option row collapses.
        val player: Player = mPlayerControlView.player ?: return false
        return when (position) {
            // The player is cast to PlayerBase. Position 0 needs command 13, position 1 needs both
            // 30 and 29, and every later position is always shown.
            0 -> (player as PlayerBase).isCommandAvailable(13)

            1 -> (player as PlayerBase).isCommandAvailable(30) && (mPlayerControlView.player as PlayerBase).isCommandAvailable(29)

            else -> true
        }
    }
}

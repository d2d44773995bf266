/*
 * Builds each grid cell in code, picks an image source for its row, and shows either a download
 * icon or a percentage. A tap either returns the local file, opens the detail screen, or starts a
 * download. The fixed kind decides through rows() which list every position, count and replacement
 * refers to, and which page field a tap is sent to. The update methods swap a row for the caller's
 * fresh copy and rebind only that cell, so progress shown comes from whatever object was last put
 * in the list.
 */
package app.collage

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sticker.ui.BackgroundPickerFragment
import app.sticker.ui.StickerShopFragment2
import app.sticker.ui.StickerShopFragment3
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.d_2
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import model.BaseItem
import model.SplicingItem
import java.io.File

/**
 * The grid of a material shop page; kind picks the page: 0 backgrounds (listener is a
 * BackgroundPickerFragment, rows in items), 1 sticker and poster groups (fragment is a
 * StickerShopFragment2, rows in items), 2 splicing templates (listener is a StickerShopFragment3,
 * rows in filterList). A tap on a downloaded row returns its local file to the page; any other
 * template row opens its detail screen for the page's request code (the screen downloads it and
 * hands its local path back), and a background row starts its download and shows the progress.
 */
class ShopAdapter(@JvmField val kind: Int) : RecyclerView.Adapter<ShopAdapter.ItemHolder>() {

    /**
     * The cell's views are created in onCreateViewHolder, not inflated from a layout: a full-size
     * image, a download icon at the bottom-end corner and a centred progress text.
     */
    class ItemHolder(
        root: FrameLayout,
        @JvmField val image: ImageView,
        @JvmField val downloadIcon: ImageView,
        @JvmField val progressText: TextView,
    ) : RecyclerView.ViewHolder(root)

    /**
     * Holds the rows for kinds 0 and 1; kind 2 reads filterList instead.
     */
    @JvmField var items: MutableList<Any> = ArrayList()
    @JvmField var filterList: ArrayList<SplicingItem> = ArrayList()
    @JvmField var showDownloadIcon = true
    @JvmField var inflater: LayoutInflater? = null
    /**
     * When null, onBindViewHolder loads no image into the cell.
     */
    @JvmField var requestBuilder: RequestBuilder<Drawable>? = null
    @JvmField var fragment: StickerShopFragment2? = null
    @JvmField var listener: Any? = null

    /**
     * Every position lookup, the item count and replace go through here, so a kind-2 adapter never
     * touches items and the others never touch filterList.
     */
    private fun rows(): List<Any> = if (kind == 2) filterList else items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val context = parent.context
        val root = FrameLayout(context)
        // Cells are as tall as half the screen width, for example 540 px on a 1080 px wide screen,
        // and as wide as the parent.
        val size = parent.resources.displayMetrics.widthPixels / 2
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val icon = ImageView(context)
        icon.setImageResource(android.R.drawable.stat_sys_download)
        root.addView(icon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        val progress = TextView(context)
        progress.setTextColor(Color.WHITE)
        root.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return ItemHolder(root, image, icon, progress)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Each row must be a BaseItem; any other object in the list throws here.
        val item = rows()[position] as BaseItem
        val thumb = item.thumbPath
        // Image source in order: the downloaded local file, null for an empty thumb, an http thumb
        // as is, otherwise the thumb appended to d_2.g(), for example thumb "a/b.png" becomes
        // d_2.g() + "a/b.png".
        val model: Any? = when {
            item.downloaded && !TextUtils.isEmpty(item.localPath) -> File(item.localPath)
            TextUtils.isEmpty(thumb) -> null
            thumb!!.startsWith("http") -> thumb
            else -> d_2.g() + thumb
        }
        requestBuilder?.load(model)?.into(holder.image)
        // State 1 is treated as a download in progress: the icon is hidden and the percentage
        // shown.
        val state = downloadStateOf(item)
        holder.downloadIcon.visibility = if (showDownloadIcon && !item.downloaded && state != 1) View.VISIBLE else View.GONE
        holder.progressText.visibility = if (state == 1) View.VISIBLE else View.GONE
        holder.progressText.text = "${progressOf(item)}%"
        // The position is read at tap time rather than bind time, so a row that moved still
        // resolves; a detached cell gives a negative position that onItemClick drops.
        holder.itemView.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = rows().size

    /**
     * Only these three item types carry a download state; any other row counts as state 0.
     */
    private fun downloadStateOf(item: BaseItem): Int = when (item) {
        is model.DownloadItem -> item.downloadState
        is model.DownloadGroupItem -> item.downloadState
        is SplicingItem -> item.downloadState
        else -> 0
    }

    private fun progressOf(item: BaseItem): Int = when (item) {
        is model.DownloadItem -> item.progress
        is model.DownloadGroupItem -> item.progress
        is SplicingItem -> item.progress
        else -> 0
    }

    private fun onItemClick(position: Int) {
        val list = rows()
        // Drops negative or stale positions, such as a tap arriving after the list shrank.
        if (position < 0 || position >= list.size) return
        val item = list[position] as BaseItem
        // The file must also still exist on disk; a downloaded row whose file is gone falls
        // through to the detail screen or a new download.
        if (item.downloaded && !TextUtils.isEmpty(item.localPath) && File(item.localPath).exists()) {
            when (kind) {
                0 -> (listener as BackgroundPickerFragment).finishWithResult(item.localPath, true)
                1 -> fragment?.finishWithResult(item.localPath, true)
                else -> (listener as StickerShopFragment3).finishWithResult(item.localPath, true)
            }
            return
        }
        // A row already downloading ignores further taps.
        if (downloadStateOf(item) == 1) return
        // Kind 1 uses fragment, the others use listener if it is a Fragment; with no page, or a
        // page not attached to an activity, the tap does nothing.
        val page: Fragment = (if (kind == 1) fragment else listener as? Fragment) ?: return
        val activity = page.activity ?: return
        if (kind != 0) {
            val posters = fragment
            val splicings = listener as? StickerShopFragment3
            // Taken from the poster page when set, otherwise from the splicing page; with neither
            // set this throws.
            val requestCode = posters?.requestCode ?: splicings!!.requestCode
            // The tapped position is recorded on whichever page is set, alongside the request code
            // the result will come back with.
            posters?.posterPosition = position
            splicings?.posterPosition = position
            val intent = Intent(activity, ShopDetailActivity::class.java)
            intent.putExtra("shop_editor_type", if (kind == 1) "poster" else "splicing")
            intent.putExtra("shop_file_name", item.fileName)
            intent.putExtra("shop_image_size", posters?.imageSize ?: splicings!!.imageSize)
            intent.putExtra("shop_request_code", requestCode)
            intent.putExtra("key_is_from_editor", true)
            @Suppress("DEPRECATION")
            page.startActivityForResult(intent, requestCode)
            return
        }
        // Marking state 1 before enqueueing makes a second tap return early and makes the rebind
        // show the progress text instead of the icon.
        when (item) {
            is model.DownloadItem -> item.downloadState = 1
            is model.DownloadGroupItem -> item.downloadState = 1
            is SplicingItem -> item.downloadState = 1
        }
        DownLoadSingleFileWork.enqueueDownload(activity, item)
        notifyItemChanged(position)
    }

    /**
     * Replaces the row in whichever list rows() picks for this kind and rebinds only that cell;
     * out-of-range positions are ignored.
     */
    private fun replace(item: Any, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val list = rows() as MutableList<Any>
        if (position < 0 || position >= list.size) return
        list[position] = item
        notifyItemChanged(position)
    }

    /** A background row's download progress or state changed. */
    fun updateItem(item: model.DownloadItem, position: Int) = replace(item, position)

    /** A group row's download progress or state changed. */
    fun updateGroupItem(item: model.DownloadGroupItem, position: Int) = replace(item, position)

    /** A splicing row's download progress or state changed. */
    fun updateSplicingItem(item: SplicingItem, position: Int) = replace(item, position)

    /** A splicing row's download progress changed. */
    fun updateProgress(item: SplicingItem, position: Int) = replace(item, position)
}

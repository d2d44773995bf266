/*
 * Presents gallery items (media, groups, date headers) in a RecyclerView and supplies Glide
 * preload requests for the media entries. Items are kept in an AsyncListDiffer, except on API 29.
 * There submitList copies them into fallbackList, refreshes every row and notifies diffListener
 * itself, and currentList hides which source is in use. onCreateViewHolder first reuses holders
 * cached in the poolController's per-type pools before inflating new ones. Date headers get
 * theme-based text colours and a native ad bound from the first entry in headerInfos.
 */
package app.ui.deferred

import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.util3.ContextUtils
import app.prefs.EncryptedPrefs
import app.support.DataHolder
import app.zoom.GroupHolder
import app.zoom.MediaItemHolder
import app.zoom.VideoHolder
import app.zoom.ZoomViewHolder
import gallery.DateHeaderItem
import gallery.GalleryItem
import ads.wrap.AdHolder
import com.bumptech.glide.RequestManager
import com.fenvaro.photos.gallery.data.bean.GroupItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.HolderPool
import com.fenvaro.photos.gallery.simple.ui.MediaLayoutController
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener
import java.lang.ref.WeakReference
import ads.AdsManagerProvider
import app.listeners.MediaHolderListener
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder

abstract class MediaAdapter(
    val inflater: LayoutInflater,
    val diffListener: MediaDiffListener,
    val holderListener: MediaHolderListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListPreloader.PreloadModelProvider<Any> {

    /** The list preloader loads the media item at a position ahead of the scroll. */
    override fun getPreloadItems(position: Int): List<Any> =
        (getItem(position) as? MediaItem)?.let { listOf<Any>(it) } ?: emptyList()

    /**
     * Loads the item's content Uri through the request manager taken from holderListener; items
     * that are not media get no request.
     */
    override fun getPreloadRequestBuilder(item: Any): RequestBuilder<*>? =
        (item as? MediaItem)?.let { media -> requestManager.load(media.getUri(inflater.context)) }

    /**
     * When set, holder creation goes through its per-type pools and its own adapter instead of
     * this adapter.
     */
    var poolController: MediaLayoutController? = null
    var pendingPosition: Int = 0

    /**
     * Assigned in init from holderListener, so it is ready before any preload call.
     */
    val requestManager: RequestManager

    var initialized = true
    /**
     * Only the first entry is used, and it serves every date header.
     */
    val headerInfos: ArrayList<AdHolder> = ArrayList()
    /**
     * Holds the attached RecyclerView; it is null while the adapter is detached.
     */
    var recyclerView: RecyclerView? = null
    @Suppress("UNCHECKED_CAST")
    val differ: AsyncListDiffer<GalleryItem> =
        AsyncListDiffer(this, MultiTypeDiffCallback(0) as androidx.recyclerview.widget.DiffUtil.ItemCallback<GalleryItem>)
    val fallbackList = ArrayList<GalleryItem>()

    // On API 29 the list is kept locally instead of going through the differ
    val currentList: List<GalleryItem>
        get() = if (Build.VERSION.SDK_INT == 29) fallbackList else differ.currentList

    init {
        requestManager = holderListener.provideRequestManager()
        // On API 29 the differ never receives a list, so submitList notifies diffListener directly
        // instead.
        if (Build.VERSION.SDK_INT != 29) {
            @Suppress("UNCHECKED_CAST")
            differ.addListListener(diffListener as AsyncListDiffer.ListListener<GalleryItem>)
        }
    }

    /**
     * Stable ids come from mediaId or groupId; other items and out-of-range positions use the base
     * id.
     */
    final override fun getItemId(pos: Int): Long = getItem(pos)?.let {
        when (it) {
            is MediaItem -> it.mediaId
            is GroupItem -> it.groupId
            else -> super.getItemId(pos)
        }
    } ?: super.getItemId(pos)

    /**
     * Images map to 6 or 7 and videos to 5 or 8, depending on useAlternateLayout, and date headers
     * map to 4; these values must match the cases in onCreateItemViewHolder.
     */
    override fun getItemViewType(pos: Int): Int = getItem(pos)?.let {
        when (it) {
            is ImageItem -> if (holderListener.useAlternateLayout()) 7 else 6
            is VideoItem -> if (holderListener.useAlternateLayout()) 8 else 5
            is DateHeaderItem -> 4
            else -> super.getItemViewType(pos)
        }
    } ?: super.getItemViewType(pos)

    final override fun getItemCount(): Int = currentList.size

    /**
     * Scans linearly and matches by mediaId, so a different instance of the same media is still
     * found; the first match wins, and -1 means absent.
     */
    fun indexOfItem(mediaItem: MediaItem): Int {
        currentList.forEachIndexed { index, galleryItem ->
            if (galleryItem is MediaItem && mediaItem.mediaId == galleryItem.mediaId) {
                return index
            }
        }
        return -1
    }

    /**
     * Returns null for out-of-range positions instead of throwing.
     */
    fun getItem(pos: Int): GalleryItem? = if (pos < 0 || pos >= currentList.size) null else currentList[pos]

    fun refreshAll() = notifyItemRangeChanged(0, itemCount)

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val controller = poolController
        if (controller != null) {
            // Attaches the controller once, on the first holder creation, and only when the parent
            // is a RecyclerView; the flag is cleared either way.
            if (controller.needsAttach) {
                controller.needsAttach = false
                if (parent is RecyclerView) {
                    controller.attachTo(parent)
                }
            }
            val pool: HolderPool? = controller.holderPools.get(viewType)
            if (pool != null) {
                // Reuse the most recently cached holder of this type, if any
                var index = pool.count
                val cached = if (index > 0) {
                    index--
                    val holders = pool.holders
                    val holder = holders.get(index)
                    holders.removeAt(index)
                    pool.count--
                    holder
                } else {
                    null
                }
                val reused = cached as RecyclerView.ViewHolder?
                if (reused != null) {
                    return reused
                }
            }
            // When no cached holder exists, creation goes to the controller's adapter, not to this
            // one.
            return controller.adapter.onCreateItemViewHolder(parent, viewType)
        }
        return onCreateItemViewHolder(parent, viewType)
    }

    fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types get an empty placeholder View, so holder creation does not fail.
        return when (viewType) {
            4 -> GroupHolder(inflater.inflate(2131558699, parent, false))
            5 -> createVideoHolder(inflater.inflate(2131558697, parent, false))
            6 -> createImageHolder(inflater.inflate(2131558695, parent, false))
            7 -> createImageHolder(inflater.inflate(2131558696, parent, false))
            8 -> createVideoHolder(inflater.inflate(2131558698, parent, false))
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions past the list are ignored, and mismatched holder and item pairs are left
        // unbound.
        val item = getItem(position) ?: return
        if (holder is MediaItemHolder && item is MediaItem) {
            holder.bind(item)
        } else if (holder is GroupHolder && item is DateHeaderItem) {
            val adHolder = if (headerInfos.isNotEmpty()) {
                headerInfos[0]
            } else {
                null
            }

            if (adHolder != null) {
                bindHeaderAd(adHolder, holder)
            }
        }
    }

    fun submitList(list: List<GalleryItem>?) {
        // Copies the old list before clearing, because currentList returns fallbackList itself.
        if (Build.VERSION.SDK_INT == 29) {
            val old = ArrayList(currentList)
            fallbackList.clear()
            if (list != null) {
                fallbackList.addAll(list)
            }
            notifyDataSetChanged()
            diffListener.onCurrentListChanged(old, list.orEmpty())
        } else {
            // ActionRunnable is passed as the commit callback, which runs once the differ has
            // applied the new list.
            differ.submitList(list, ActionRunnable(this, 0))
        }
    }

    private fun bindHeaderAd(adHolder: AdHolder, groupHolder: GroupHolder) {
        val context = groupHolder.itemView.context
        // DataHolder.instance is created on first use with the stored theme preference, which is
        // -1 when unset; on later binds only its context reference is refreshed.
        val themeHolder = DataHolder.instance
        if (themeHolder == null) {
            val created = DataHolder('\u0000', 1)
            created.themeMode = EncryptedPrefs.getInstance(context).preferences.getInt("key_theme", -1)
            created.contextRef = WeakReference(context)
            DataHolder.instance = created
        } else {
            themeHolder.contextRef = WeakReference(context)
        }
        val isDarkMode = DataHolder.instance!!.isDarkMode()
        // -1 is opaque white, so text is white in dark mode and black otherwise, and the subtitle
        // uses the same colour at about half alpha.
        val textColor = if (isDarkMode) -1 else Color.BLACK
        groupHolder.titleView.setTextColor(textColor)
        groupHolder.labelView.setTextColor(textColor)
        groupHolder.subtitleView.setTextColor(
            Color.parseColor(
                if (isDarkMode) "#7FFFFFFF" else "#7F000000",
            )
        )

        val adParentView = groupHolder.adContainer
        val adParams = adParentView.layoutParams
        // Resets height to wrap content and alpha to 1, so the ad container and divider show at
        // content size and fully opaque whatever their earlier state.
        if (adParams != null) {
            adParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        adParentView.setAlpha(1f)

        val divider = groupHolder.divider
        val dividerParams = divider.layoutParams
        if (dividerParams != null) {
            dividerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        divider.setAlpha(1f)

        // The ad is shown only when the application can be resolved and the ads manager holds at
        // least one ad view.
        val application = ContextUtils.getApplication(adParentView.context)
        if (application != null) {
            val adsHelper = AdsManagerProvider.getInstance(application)
            val viewList = adsHelper.adViews
            if (viewList.isNotEmpty()) {
                adsHelper.showNativeAd(viewList.listIterator(), adHolder, adParentView)
            }
        }
    }

    /**
     * Both holder factories pass holderListener to the holders they create.
     */
    fun createImageHolder(itemView: View): ZoomViewHolder = ZoomViewHolder(itemView, holderListener)

    fun createVideoHolder(view: View): VideoHolder = VideoHolder(view, holderListener)
}

/*
 * Shows GenericSticker items in cells one fifth of the screen wide, each with a Glide-loaded icon,
 * optional pro and new badges, a selection overlay and a loading indicator. Those extras live in
 * ViewStubs that are inflated the first time a bound item needs them and then kept on the holder,
 * so later binds of a recycled holder only toggle their visibility. selectedPosition decides which
 * cell appears selected. setSelectedItem and handleItemClick both move it and rebind the old and
 * new cells. Clicks are routed by download state to the StickerFragment reached through
 * adapterCallback.
 */
package app.sticker.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.media3.transformer.W_2
import androidx.recyclerview.widget.RecyclerView
import app.delegate.DelegatingHolder
import app.delegate.TaggedDelegate
import app.adapter.MultiAdapter
import app.imagefilter.FilterStack
import app.list.DiffListAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.fenvaro.camera.makeup.sticker.collectStickerState
import com.fenvaro.camera.makeup.sticker.StickerFragment
import com.google.android.material.imageview.ShapeableImageView
import app.ui.deferred.MultiTypeDiffCallback
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.sticker.GenericSticker
import kotlinx.coroutines.launch

class StickerAdapter2(
    context: Context,
    val adapterCallback: W_2
) : DiffListAdapter<GenericSticker, RecyclerView.ViewHolder>(StickerAdapter2.Companion.DIFF_CALLBACK) {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * For example, a 1080 px wide screen gives cells 216 px wide.
     */
    val itemWidth: Int = context.resources.displayMetrics.widthPixels / 5
    val requestManager: RequestManager = Glide.with(context)

    /**
     * Both positions use -1 for no selection; previousPosition is kept only so the old cell can be
     * rebound.
     */
    var previousPosition: Int = -1
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = FilterStack.inflate(inflater, parent)
        binding.root.layoutParams.width = this.itemWidth
        return ImageItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val holder2 = holder as ImageItemViewHolder
        val adapter = holder2.fragment
        val itemCount = adapter.currentList.size
        val binding = holder2.binding
        // Positions past the end of the current list are bound as invisible cells instead of
        // reading a missing item.
        if (position >= itemCount) {
            binding.root.visibility = View.INVISIBLE
            return
        } else {
            binding.root.visibility = View.VISIBLE
        }

        val isSelected = (position == adapter.selectedPosition)
        // The overlay stub is inflated only for the first selected item a holder shows; after
        // that, isSelected is updated on every bind so a recycled holder drops a stale selection.
        if (isSelected && holder2.selectionOverlay == null) {
            val androidView = binding.selectionStub.inflate()
                ?: throw NullPointerException("rootView")
            holder2.selectionOverlay = MultiAdapter(androidView as AppCompatImageView, 21)
        }
        val overlay = holder2.selectionOverlay
        if (overlay != null) {
            val selectionView = overlay.target as AppCompatImageView
            selectionView.isSelected = isSelected
        }

        val store = adapter.getItem(position)
        val rm = adapter.requestManager
        // Icons are cached on disk with DiskCacheStrategy.ALL and show the placeholder resource
        // while loading.
        val drawableRequest = rm.`as`(Drawable::class.java)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(2131755287)

        val iconPath = store.iconPath
        drawableRequest.load(iconPath)
            .into(binding.stickerImage as ShapeableImageView)
        // Touching the lateinit property fails fast while the fragment is not set up yet
        (adapter.adapterCallback.target as StickerFragment).inAppBillingAndAdsManager

        val isPro = store.isPro
        var proBadge = holder2.target
        // The pro badge is inflated lazily like the overlay. Once present, it is shown or hidden
        // on every bind so a recycled holder never keeps another item's badge.
        if (isPro && proBadge == null) {
            val androidView2 = binding.proBadgeStub.inflate()
                ?: throw NullPointerException("rootView")
            holder2.target =
                TaggedDelegate(androidView2 as AppCompatImageView, 17)
            proBadge = holder2.target
        }
        if (proBadge != null) {
            val imgView = proBadge.delegate as AppCompatImageView
            imgView.visibility = if (isPro) 0 else 8
        }

        val isNewOrUpdate = store.isNewOrUpdate
        var target = holder2.request
        // Same lazy pattern for the new-or-updated badge.
        if (isNewOrUpdate && target == null) {
            val view = binding.newBadgeStub.inflate()
                ?: throw NullPointerException("rootView")
            holder2.request =
                DelegatingHolder(view as AppCompatImageView, 18)
            target = holder2.request
        }
        if (target != null) {
            val imageView = target.target as AppCompatImageView
            imageView.visibility = if (isNewOrUpdate) View.VISIBLE else View.GONE

        }

        val itemView = binding.previewImage as AppCompatImageView

        // downloadState 0 shows the preview and hides the loading layout. 1 hides the preview and
        // shows the loading layout, inflating it if needed. 2 hides both. Any other value leaves
        // the views as they were.
        when (store.downloadState) {
            0 -> {
                itemView.visibility = View.VISIBLE
                val loadingStubBinding = holder2.loadingStubBinding
                if (loadingStubBinding != null) {
                    val frameLayout = loadingStubBinding.b as FrameLayout
                    frameLayout.visibility = View.GONE
                    return
                }
                return
            }

            1 -> {
                itemView.visibility = View.GONE
                if (holder2.loadingStubBinding == null) {
                    val frameLayout2 = binding.loadingStub.inflate()
                        ?: throw NullPointerException("rootView")
                    val loadingLayout = frameLayout2 as FrameLayout
                    holder2.loadingStubBinding =
                        androidx.work.impl.model.c_2(
                            loadingLayout,
                            loadingLayout,
                            false
                        )
                }

                val loadingStubBinding2 = holder2.loadingStubBinding

                val frameLayout3 = loadingStubBinding2!!.b as FrameLayout
                frameLayout3.visibility = View.VISIBLE
                return
            }

            2 -> {
                itemView.visibility = View.GONE
                val loadingStubBinding3 = holder2.loadingStubBinding
                if (loadingStubBinding3 != null) {
                    val frameLayout4 = loadingStubBinding3.b as FrameLayout
                    frameLayout4.visibility = View.GONE
                    return
                }
                return
            }

            else -> return
        }
    }

    /**
     * A null style or a bundleName not in the list clears the selection to -1.
     */
    fun setSelectedItem(style: GenericSticker?) {
        this.previousPosition = this.selectedPosition
        var position = -1
        if (style != null) {
            var index = 0
            // The first item with the same bundleName wins, so duplicate bundle names always
            // select the earliest one.
            for (type in this.currentList) {
                if (type.bundleName == style.bundleName) {
                    position = index
                    break
                }
                index++
            }
        }

        this.selectedPosition = position
        // Both the old and the new cell are rebound so the overlay moves from one to the other.
        this.notifyItemChanged(previousPosition)
        this.notifyItemChanged(selectedPosition)
    }

    companion object {
        val DIFF_CALLBACK = MultiTypeDiffCallback(3)

        @JvmStatic
        public fun handleItemClick(
            adapter: StickerAdapter2,
            position: Int
        ) {
            // Taps on no position or on the already selected item are ignored.
            if (position != -1 && position != adapter.selectedPosition) {
                val store = adapter.getItem(position)
                val callback = adapter.adapterCallback
                when (store.downloadState) {
                    0 -> {
                        val fragment = callback.target as StickerFragment
                        // Any earlier collection is cancelled first so only one
                        // collectStickerState runs. The new job is tied to the fragment's view
                        // lifecycle.
                        val job = fragment.stickerJob
                        if (job != null) {
                            job.cancel(null)
                        }
                        fragment.stickerJob =
                            fragment.viewLifecycleOwner.lifecycleScope.launch {
                                fragment.collectStickerState(store)
                            }
                    }

                    // For state 2 the cell is selected locally and the fragment's view model is
                    // told. A tap on an item in any other state does nothing.
                    2 -> {
                        adapter.previousPosition = adapter.selectedPosition
                        val previousPosition = adapter.previousPosition
                        adapter.selectedPosition = position
                        adapter.notifyItemChanged(previousPosition)
                        adapter.notifyItemChanged(adapter.selectedPosition)
                        (callback.target as StickerFragment).stickerViewModel().selectSticker(store)
                    }
                }
            }
        }
    }


}

package com.fenvaro.camera.makeup.sticker

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.transformer.W_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.GenericSticker
import app.sticker.adapter.StickerAdapter2
import com.fenvaro.camera.makeup.app.ComponentFragment
import com.fenvaro.camera.makeup.app.FragmentComponentImpl
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager
import com.fenvaro.camera.makeup.app.callbacks.AppCallback
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One page of the camera sticker panel: the stickers of one category in rows of five. A tap on a
 * sticker downloads it or selects it; the selection is shared through the [StickerViewModel] of
 * the panel (the parent fragment, or the grandparent when the parent is a [StickerHost]).
 */
open class StickerFragment : ComponentFragment(5) {

    /** Set once the category list has loaded; a selection made before that waits for it. */
    @JvmField
    var isCategoryLoaded = false

    @JvmField
    var hasPendingSelection = false
    /** Injected by ComponentFragment. */
    lateinit var appCallback: AppCallback

    /** The app-wide billing and ads manager of the DI graph. */
    val inAppBillingAndAdsManager: InAppBillingAndAdsManager
        get() = (generatedComponent() as FragmentComponentImpl).appComponent
            .inAppBillingAndAdsManagerProvider.get()

    private val viewModelOwner = lazy<ViewModelStoreOwner> {
        val parent = requireParentFragment()
        if (parent is StickerHost) parent.requireParentFragment() else parent
    }

    val viewModel: StickerViewModel by createViewModelLazy(
        StickerViewModel::class,
        { viewModelOwner.value.viewModelStore },
        StickerFragmentExtrasProducer(null, viewModelOwner),
        StickerFragmentStoreProducer(this, viewModelOwner),
    )

    fun stickerViewModel(): StickerViewModel = viewModel

    /** The download started by the latest tap; a new tap cancels it. */
    var stickerJob: Job? = null

    /** True once the first list of this page is shown. */
    var isViewReady = false

    /** A selection arrived before the list was shown; it is applied when the list arrives. */
    var hasPendingSticker = false

    var recyclerView: RecyclerView? = null
    var emptyView: TextView? = null
    var adapter: StickerAdapter2? = null

    val category: StickerCategory
        get() = requireArguments().getParcelable(ARG_CATEGORY)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        val list = RecyclerView(context)
        list.id = View.generateViewId()
        list.layoutManager = GridLayoutManager(context, 5)
        list.addItemDecoration(StickerItemSpacing(this))
        root.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val empty = TextView(context)
        empty.gravity = Gravity.CENTER
        empty.visibility = View.GONE
        root.addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recyclerView = list
        emptyView = empty
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stickerAdapter = StickerAdapter2(requireContext(), W_2(this, 0))
        adapter = stickerAdapter
        recyclerView!!.adapter = stickerAdapter
        val category = this.category
        viewLifecycleOwner.lifecycleScope.launch {
            loadStickerCategory(category, stickerAdapter)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selection.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(StickerStateCollector(category, this@StickerFragment, stickerAdapter))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        emptyView = null
        adapter = null
        isViewReady = false
    }

    /** Shows the empty text when the page has no sticker, and applies a pending selection. */
    fun updateContentVisibility(category: StickerCategory?, adapter: StickerAdapter2) {
        val empty = adapter.currentList.isEmpty()
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (empty) View.INVISIBLE else View.VISIBLE
        isViewReady = true
        if (hasPendingSticker) {
            hasPendingSticker = false
            val selected = viewModel.selection.value
            if (selected is GenericSticker) {
                val name = category?.name
                if (name == "hot" || name == "latest" || name == selected.categoryName) {
                    selectBundle(selected.bundleName)
                    adapter.setSelectedItem(selected)
                }
            }
        }
    }

    /** Scrolls the list to the sticker whose bundle is bundleName, if the page holds it. */
    fun selectBundle(bundleName: String) {
        val list = adapter?.currentList ?: return
        val position = list.indexOfFirst { it.bundleName == bundleName }
        if (position >= 0) {
            recyclerView?.scrollToPosition(position)
        }
    }

    /** Bottom space under the last row. */
    fun baseSpacing(): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics
    ).toInt()

    /** The navigation-bar height when the page draws behind it, else 0. */
    fun extraSpacing(): Int {
        val view = view ?: return 0
        val insets = ViewCompat.getRootWindowInsets(view) ?: return 0
        return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }

    companion object {
        const val ARG_CATEGORY = "sticker_category"

        @JvmStatic
        fun selectBundle(fragment: StickerFragment, bundleName: String) {
            fragment.selectBundle(bundleName)
        }

        @JvmStatic
        fun arguments(category: StickerCategory): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(ARG_CATEGORY, category)
            return bundle
        }
    }
}

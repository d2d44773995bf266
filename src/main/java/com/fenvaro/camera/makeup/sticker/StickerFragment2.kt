/*
 * Shows a five-column grid fed by the shared StickerViewModel: its myStickers list goes to the
 * adapter, and its selection marks one sticker. The view model comes from the parent fragment's
 * store, or from the grandparent's when the parent is a StickerHost, so this page sees the same
 * lists and selection as the other panel pages. Confirming or cancelling switches the adapter's
 * editMode between 2 and 1, and deleteSticker removes the files and lets the view model rebuild
 * every list.
 */
package com.fenvaro.camera.makeup.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.GenericSticker
import app.sticker.adapter.StickerGroupAdapter
import kotlinx.coroutines.launch
import java.io.File

/**
 * The "my stickers" page of the sticker panel: the downloaded stickers behind a delete header.
 * Tapping the header (after confirming) enters delete mode; a tap then deletes that sticker's
 * files.
 */
open class StickerFragment2 : Hilt_StickerFragment2() {
    /**
     * Resolved on first use, so the fragment must already be attached. Inside a StickerHost it
     * skips that host, whose own view model also lives in its parent's store.
     */
    private val viewModelOwner = lazy<ViewModelStoreOwner> {
        val parent = requireParentFragment()
        if (parent is StickerHost) parent.requireParentFragment() else parent
    }

    val cameraViewModel: StickerViewModel by createViewModelLazy(
        StickerViewModel::class,
        { viewModelOwner.value.viewModelStore },
        StickerFragmentExtrasProducer(null, viewModelOwner),
        StickerFragmentStoreProducer(this, viewModelOwner),
    )

    var stickerAdapter: StickerGroupAdapter? = null

    /**
     * The grid itself is the root view, and onViewCreated relies on this when it casts the view
     * back to RecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = GridLayoutManager(inflater.context, 5)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = StickerGroupAdapter(requireContext(), this)
        stickerAdapter = adapter
        (view as RecyclerView).adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            cameraViewModel.myStickers.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { list -> adapter.submitList(list) }
        }
        // A selection that is not a GenericSticker, such as a custom background or null, clears
        // the highlight on this page.
        viewLifecycleOwner.lifecycleScope.launch {
            cameraViewModel.selection.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { selected -> adapter.selectItem(selected as? GenericSticker) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stickerAdapter = null
    }

    /** The user confirmed: the page enters delete mode. */
    fun onDeleteConfirmed() {
        val adapter = stickerAdapter ?: return
        // The list itself has not changed, so every row is rebound to draw the new mode.
        adapter.editMode = 2
        adapter.notifyDataSetChanged()
    }

    /** The user declined: the page stays in normal mode. */
    fun onDeleteCancelled() {
        val adapter = stickerAdapter ?: return
        adapter.editMode = 1
        adapter.notifyDataSetChanged()
    }

    /** Deletes the downloaded files of sticker and marks it not downloaded. */
    fun deleteSticker(sticker: GenericSticker) {
        // With no localPath nothing is deleted, but the sticker is still marked not downloaded.
        // The result of deleteRecursively is ignored.
        sticker.localPath?.let { File(it).deleteRecursively() }
        // This resubmits every list with downloadState 0 for this sticker, so myStickers drops it
        // and the collector above refreshes the grid.
        cameraViewModel.onStickerDeleted(sticker)
    }

    companion object {
        @JvmStatic
        fun viewModelOf(fragment: StickerFragment2): StickerViewModel = fragment.cameraViewModel
    }
}

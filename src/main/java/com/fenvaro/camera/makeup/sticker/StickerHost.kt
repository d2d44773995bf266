package com.fenvaro.camera.makeup.sticker

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.CustomBackgroundSticker
import app.sticker.PlaceholderItem
import app.sticker.Sticker
import app.sticker.adapter.StickerAdapter
import kotlinx.coroutines.launch

/**
 * The "custom" page of the camera sticker panel: the background stickers in one row, led by the
 * placeholder that picks an image of the user's as background.
 */
open class StickerHost : Fragment() {
    val viewModel: StickerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    var adapter: StickerAdapter? = null

    /** The background adapter while the view exists. */
    val bgStickerAdapter: StickerAdapter get() = adapter!!

    /** Set when the selection is to be applied to the list once it is shown. */
    var pendingSelection = false

    fun obtainViewModel(): StickerViewModel = viewModel

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            viewModel.selectItem(CustomBackgroundSticker(uri.toString()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stickerAdapter = StickerAdapter(requireContext(), this)
        adapter = stickerAdapter
        (view as RecyclerView).adapter = stickerAdapter
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.backgroundStickers.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { list -> stickerAdapter.submitList(listOf<Sticker>(PlaceholderItem) + list) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selection.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { selected -> stickerAdapter.selectItem(selected as? Sticker) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    /** The placeholder was tapped: the user picks an image to use as background. */
    open suspend fun onPlaceholderSelected() {
        pickImage.launch("image/*")
    }

    /** Handles a picker result intent: its image becomes the custom background. */
    class HandleResultJob(
        private val host: StickerHost,
        private val data: android.content.Intent,
        private val continuation: kotlin.coroutines.Continuation<*>?
    ) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
            val uri = data.data ?: return
            host.viewModel.selectItem(CustomBackgroundSticker(uri.toString()))
        }
    }
}

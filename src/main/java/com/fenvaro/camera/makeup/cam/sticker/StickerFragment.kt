package com.fenvaro.camera.makeup.cam.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.a_2
import app.sticker.adapter.StickerPagerAdapter
import bridge.EffectDispatcher
import com.fenvaro.camera.makeup.commonui.viewmodel.FaceRepository
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.domain.sticker.StickerCatalogueSync
import com.fenvaro.camera.makeup.domain.sticker.StickerLookup
import com.fenvaro.camera.makeup.sticker.StickerViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * The camera's sticker panel: one tab and page per sticker category. Its [StickerViewModel] is
 * shared by the pages. intent, when given, names the sticker bundle to show.
 */
class StickerFragment(val intent: StickerIntent?) : Fragment() {
    constructor() : this(null)

    val viewModel: StickerViewModel by viewModels()
    var adapter: StickerPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.camera_sticker_panel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = view.findViewById<TabLayout>(R.id.camera_sticker_tabs)
        val pager = view.findViewById<ViewPager2>(R.id.camera_sticker_pager)
        // a_2 kind 0 makes the camera's pages: "my" stickers and one page per category.
        val pagerAdapter = StickerPagerAdapter(this, a_2(0))
        adapter = pagerAdapter
        pager.adapter = pagerAdapter
        TabLayoutMediator(tabs, pager) { tab, position ->
            tab.text = (pagerAdapter.differ.currentList[position] as StickerCategory).title
        }.attach()
        if (viewModel.categories.value.isEmpty()) {
            // The panel's tabs and stickers come from the app database, after the sticker server's
            // catalogue is stored there.
            val context = requireContext().applicationContext
            lifecycleScope.launch {
                StickerCatalogueSync(context).sync()
                val lookup = StickerLookup(context)
                viewModel.submitStickers(lookup.loadStickers())
                viewModel.categories.value = lookup.loadCategories()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.categories
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { pagerAdapter.differ.submitList(it) }
        }
        // The sticker chosen on a page (or downloaded, then chosen) goes to the render SDK; the
        // selection held when the panel shows is already there.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selection
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .drop(1)
                .collect { EffectDispatcher(FaceRepository.get(requireContext()).controller, 1).applyEffect(it) }
        }
    }
}

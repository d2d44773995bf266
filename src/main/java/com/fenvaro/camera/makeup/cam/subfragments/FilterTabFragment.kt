package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter2.LookBean
import app.makeup.ui.EffectAdapter
import com.fenvaro.camera.makeup.app.ViewHelper
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import selection.EglCore
import app.makeup2.MakeupManager
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.google.android.material.tabs.TabLayout
import databinding.TabListBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The camera's Look tab (TAB_FRAGMENTS 0): look groups over the look list. The view model is the
 * camera screen's (the parent fragment's) beauty view model.
 */
class FilterTabFragment : Fragment() {
    val viewModel: CameraViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /** The look groups, from the camera screen's look view model. */
    val makeupViewModel: MakeupViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /** The makeup held by the SDK. */
    val controller: MakeupManager
        get() = viewModel.faceRepository.controller.getModelHelper()

    lateinit var binding: TabListBinding

    /** True while a tab is selected because the list scrolled, not by the user. */
    var tabScrolling = false

    /** The one running look download; a new download cancels it. */
    var downloadJob: Job? = null

    fun tabBinding(): TabListBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = EffectAdapter(ViewHelper(2, this), EglCore())
        binding.recyclerView.layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL)
        binding.recyclerView.adapter = adapter
        // A group tab the user taps scrolls the list to the group's first look; one the list's scroll selected doesn't.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tabScrolling) { tabScrolling = false; return }
                val first = makeupViewModel.makeupState.value.take(tab.position).sumOf { it.lookList.size }
                (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(first, 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // One tab per look group; the view model learns the looks in list order.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                makeupViewModel.makeupState.collect { groups ->
                    viewModel.lookList = groups.flatMap { it.lookList }
                    adapter.submitList(viewModel.lookList)
                    binding.tabLayout.removeAllTabs()
                    for (group in groups) {
                        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(group.name), false)
                    }
                }
            }
        }
    }

    /**
     * Answer of the confirm dialog that the delete button or a long press opens on a custom look
     * (ViewHelper.showConfirmDialog): true from its save button, false from discard. Custom looks
     * live as LookEntity rows (AppDatabase.lookDao()), but nothing yet maps a LookBean to its row
     * or reads the rows back, so neither answer changes anything for now.
     */
    fun onLookConfirmed(look: LookBean, save: Boolean) = Unit
}

package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.makeup.ui.LookAdapter
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.app.ViewHelper
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.fenvaro.camera.makeup.data.MeasureHeightsTask
import com.fenvaro.camera.makeup.data.emitFilters
import databinding.TabListBinding
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import selection.EglCore

/**
 * The camera's Filter tab (TAB_FRAGMENTS 4): filter categories (FilterBean.categoryId) over the filter list. The view model
 * is the camera screen's (the parent fragment's) beauty view model.
 */
class TabFragment : Fragment(), MeasureHeightsTask {
    val viewModel: CameraViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /** The owner of the filter list flow (emitFilters). */
    override val source: Any? get() = viewModel

    lateinit var binding: TabListBinding

    /** True while a tab is selected because the list scrolled, not by the user. */
    var tabScrolling = false

    fun tabBinding(): TabListBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL)
        // One filter list a category, all on one selection, under the category tabs.
        val selection = EglCore()
        val tabs = GroupTabs(binding, this, 6) { tabScrolling.also { tabScrolling = false } }
        val titles = resources.getStringArray(R.array.camera_filter_categories).toList()
        viewLifecycleOwner.lifecycleScope.launch {
            flow { emitFilters(this@TabFragment) }.collect { filters ->
                val categories = filters.groupBy { it.categoryId }
                tabs.show(categories.keys.map { titles[it] }, categories.values.toList()) { LookAdapter(ViewHelper(1, this@TabFragment), selection) }
            }
        }
    }
}

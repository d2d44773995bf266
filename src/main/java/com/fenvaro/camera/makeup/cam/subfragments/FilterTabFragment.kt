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
import androidx.recyclerview.widget.RecyclerView
import app.filter2.LookBean
import app.makeup.ui.EffectAdapter
import com.fenvaro.camera.makeup.app.ViewHelper
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import selection.EglCore
import app.makeup2.MakeupManager
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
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
        binding.recyclerView.layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL)
        // One look list a group, all on one selection; the group tabs and the list's scroll follow each other.
        val selection = EglCore()
        val tabs = GroupTabs(binding, this, 7) { tabScrolling.also { tabScrolling = false } }
        // The view model learns the looks in list order.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                makeupViewModel.makeupState.collect { groups ->
                    viewModel.lookList = groups.flatMap { it.lookList }
                    tabs.show(groups.map { it.name }, groups.map { it.lookList }) { EffectAdapter(ViewHelper(2, this@FilterTabFragment), selection) }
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

package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel
import databinding.TabListBinding

/**
 * The camera's Filter tab (TAB_FRAGMENTS 4): filter categories over the filter list. The view model
 * is the camera screen's (the parent fragment's) beauty view model.
 */
class TabFragment : Fragment() {
    val viewModel: CameraViewModel by viewModels(ownerProducer = { requireParentFragment() })

    lateinit var binding: TabListBinding

    /** True while a tab is selected because the list scrolled, not by the user. */
    var tabScrolling = false

    fun tabBinding(): TabListBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabListBinding.inflate(inflater, container, false)
        return binding.root
    }
}

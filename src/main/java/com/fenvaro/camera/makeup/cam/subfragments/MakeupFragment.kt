package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.camera.makeup.R

/**
 * The camera's Makeup tab (TAB_FRAGMENTS 1), and a page of the makeup pager for the makeup class
 * [classKey] (null for the tab itself).
 */
class MakeupFragment(val classKey: String?) : Fragment() {
    constructor() : this(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_camera_panel, container, false)
}

// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.Fragment

open class SelectMediaFragment : Fragment() {
    private val viewModel = SelectViewModel()

    fun isCameraEnabled(): Boolean = false
    fun requestCameraPermissions(permissions: Array<String>) {}
    fun selectViewModel(): SelectViewModel = viewModel

    class SelectViewModel {
        fun updateColumnCount(count: Int) {}
    }

    companion object {
        @JvmField
        val CAMERA_PERMISSIONS = arrayOf("android.permission.CAMERA")
    }
}

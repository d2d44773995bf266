// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import callbacks.ConfirmCallback

class CameraConfirmCallback(@JvmField val fragment: CameraDetailFragment) : ConfirmCallback {
    override fun invoke(confirmed: Boolean) {}
}

// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.simple.ui.children

import callbacks.ConfirmCallback

class ChildrenConfirmCallback(@JvmField val fragment: ChildrenFragment) : ConfirmCallback {
    override fun invoke(confirmed: Boolean) {}
}

package com.fenvaro.photos.gallery.common.lib.ui.album

import androidx.lifecycle.Observer

/** An Observer that hands each value to [block]; [kind] tells the observing screens apart. */
class LambdaObserver(private val block: (Any?) -> Unit, @JvmField val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        block(value)
    }
}

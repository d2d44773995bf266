// Stand-in for the other gallery app's detail screen's hide step; posted only from
// MultiScrollListener kind 11, which nothing in this app constructs.
package com.fenvaro.photos.gallery.common.lib.ui.detail

class DetailHideTask(@JvmField val fragment: DetailFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (!fragment.scrolled) fragment.timeHidden = true
    }
}

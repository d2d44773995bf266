// Stand-in for the other camera app's scroll step of the grouped list screen. Only kind 12 of
// androidx.datastore.core.z_2, which nothing in this app constructs, posts it; it does nothing.
package com.fenvaro.camera.makeup.cam.subfragments

class ScrollToIndexRunnable(
    @JvmField val smooth: Boolean,
    @JvmField val fragment: GroupedListFragment,
    @JvmField val index: Int,
) : Runnable {
    override fun run() {}
}

package com.fenvaro.camera.makeup.cam.subfragments

/** Scrolls the Filter tab's list to [position]: smoothly when [smooth], at once otherwise. */
class ScrollRunnable(
    private val smooth: Boolean,
    private val fragment: TabFragment,
    private val position: Int,
) : Runnable {
    override fun run() {
        val list = fragment.binding.recyclerView
        if (smooth) list.smoothScrollToPosition(position) else list.scrollToPosition(position)
    }
}

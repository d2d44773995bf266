// Stand-in for the camera-detail screen's task that hides the video time layout; only the
// unreached kind 12 of the merged app.sticker.ui.MultiScrollListener uses it.
package com.fenvaro.photos.gallery.simple.ui.detail.camera

class HideTimeLayoutTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {}
}

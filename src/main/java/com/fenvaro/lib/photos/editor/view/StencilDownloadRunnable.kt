package com.fenvaro.lib.photos.editor.view

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import model.CutoutItem

/**
 * Downloads the files of one stencil of the cutout background panel ([kind] 0: some file went
 * missing, 1: never fetched). The row is updated by the download work, which refreshes the list.
 */
class StencilDownloadRunnable(
    @JvmField val fragment: CutoutBackgroundFragment,
    @JvmField val item: CutoutItem,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        val activity = fragment.activity ?: return
        activity.runOnUiThread { DownLoadSingleFileWork.enqueueDownload(activity, item) }
    }
}

package com.fenvaro.lib.photos.editor.view

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import model.CutoutBackground

/**
 * Downloads one background picture of the cutout background panel ([kind] 0: the file went
 * missing, 1: it was never fetched). The row is updated by the download work, which refreshes
 * the list.
 */
class BackgroundDownloadRunnable(
    @JvmField val fragment: CutoutBackgroundFragment,
    @JvmField val item: CutoutBackground,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        val activity = fragment.activity ?: return
        activity.runOnUiThread { DownLoadSingleFileWork.enqueueDownload(activity, item) }
    }
}

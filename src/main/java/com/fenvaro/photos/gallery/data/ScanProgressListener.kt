package com.fenvaro.photos.gallery.data

/** Progress of a batch media operation: started with its total, each step, then completion. */
interface ScanProgressListener {
    fun onStart(total: Int)

    fun onProgress(progress: Int)

    fun onComplete()
}

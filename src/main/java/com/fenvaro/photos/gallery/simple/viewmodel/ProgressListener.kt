/*
 * Turns scan callbacks into ProgressData snapshots posted to the view model's progressLiveData in
 * the Main scope. onStart must come first, since it creates the progressData that the other
 * callbacks change; a later onStart replaces it.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.ScanProgressListener
import kotlinx.coroutines.launch
import progress.ProgressData

class ProgressListener(private val viewModel: BaseGalleryViewModel) : ScanProgressListener {
    private lateinit var progressData: ProgressData

    override fun onStart(total: Int) {
        progressData = ProgressData(total).apply { isStarted = true }
        launchProgressUpdate()
    }

    override fun onProgress(progress: Int) {
        progressData.progress = progress
        // Clearing isStarted here means only the first update posted after onStart carries the
        // started flag.
        progressData.isStarted = false
        progressData.isCompleted = false
        launchProgressUpdate()
    }

    override fun onComplete() {
        // Progress keeps its last reported value, because onComplete does not set it to total.
        progressData.isCompleted = true
        progressData.isStarted = false
        launchProgressUpdate()
    }

    private fun launchProgressUpdate() {
        // Launched on Main because LiveData.value must be set there. The coroutine posts
        // a copy of progressData taken on the calling thread.
        val source = progressData
        val snapshot = ProgressData(source.total).apply {
            progress = source.progress
            isStarted = source.isStarted
            isCompleted = source.isCompleted
        }
        viewModel.coroutineScope.launch {
            viewModel.progressLiveData.value = snapshot
        }
    }
}

/*
 * Holds one Downloader, and every variant value stores the given instance unchanged.
 */
package bridge

import com.fenvaro.camera.makeup.data.Downloader

/**
 * An holder for [Downloader].
 */
class DownloaderHolder(downloader: Downloader, variant: Int) {
    val downloader: Downloader

    init {
        when (variant) {
            1 -> this.downloader = downloader
            else -> this.downloader = downloader
        }
    }
}

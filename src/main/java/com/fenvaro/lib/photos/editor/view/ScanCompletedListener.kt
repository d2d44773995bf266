package com.fenvaro.lib.photos.editor.view

import android.media.MediaScannerConnection
import android.net.Uri

/** Receives the end of a media rescan; the save screen needs no result from it. */
class ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {}
}

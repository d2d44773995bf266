package ui.media.adapter

import android.view.LayoutInflater
import androidx.media3.transformer.W_2
import app.ui.deferred.MediaAdapter
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener

/**
 * Adds no behaviour of its own; every argument goes straight to MediaAdapter.
 */
class MediaGridAdapter(
    inflater: LayoutInflater,
    differListener: MediaDiffListener,
    mediaHolderListener: W_2,
) : MediaAdapter(inflater, differListener, mediaHolderListener) {
    /** Redraws every row so each shows its current selection state. */
    fun refreshSelection() = refreshAll()
}

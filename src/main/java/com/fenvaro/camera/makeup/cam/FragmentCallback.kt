package com.fenvaro.camera.makeup.cam

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The camera screen's save-result callback (kind 0): a photo saved as uri opens its capture
 * preview on the screen's main thread, as a saved recording does (VideoPreviewCoroutine).
 */
class FragmentCallback(@JvmField val fragment: CameraFragment, @JvmField val kind: Int) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        fragment.lifecycleScope.launch {
            val activity = fragment.activity ?: return@launch
            androidx.work.impl.v_2.n(activity, 1, uri, uri.toString(), fragment.previewViewModel.scaffold.value)
        }
    }
}

/** The camera screen's save options: it names none, so the saver's own apply. */
val CameraFragment.saveOptions: Any?
    get() = null

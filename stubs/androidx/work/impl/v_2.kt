// Stand-in for a merged class of the first build: only com.fenvaro.camera.makeup.cam.VideoPreviewCoroutine,
// launched once a recording is saved (events.CameraEventCallback.onVideoSaved), and cam.FragmentCallback, once a shot is
// saved, reach it (to open the capture preview of a recorded video or a photo).
package androidx.work.impl

import android.app.Activity
import android.net.Uri

object v_2 {
    /** Opens the preview of a captured file (kind 1: a photo, 2: a video); this stand-in opens nothing. */
    @JvmStatic
    fun n(activity: Activity, kind: Int, uri: Uri, filePath: String, scaffold: Any?) = Unit
}

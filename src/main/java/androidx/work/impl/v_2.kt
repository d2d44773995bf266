// A merged class of the app's own code: cam.VideoPreviewCoroutine, once a recording is saved, and
// cam.FragmentCallback, once a shot is saved, open the capture preview through it.
package androidx.work.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fenvaro.camera.makeup.preview.LargePreviewActivity

object v_2 {
    /**
     * Opens the captured file in LargePreviewActivity with the extras app.melrivan.ResultFragment
     * gives it: the preview type (1 reads the uri, others the file path), the uri and the path.
     * 65536 is FLAG_ACTIVITY_NO_ANIMATION. The screen lays itself out, so it takes no scaffold.
     */
    @JvmStatic
    fun n(activity: Activity, kind: Int, uri: Uri, filePath: String, scaffold: Any?) {
        Intent(activity.applicationContext, LargePreviewActivity::class.java).run {
            putExtra("key_preview_type", kind)
            putExtra("key_media_uri", uri)
            putExtra("key_media_file_path", filePath)
            flags = 65536
            activity.startActivity(this, null)
        }
    }
}

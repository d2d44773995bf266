package app.gallery

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.fenvaro.camera.makeup.R
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView

/**
 * Kind 0: tells the user the video view's player failed (error code what), in an alert the view
 * keeps; any earlier alert is dismissed first. Nothing is shown for a finishing activity.
 */
class ErrorTask(
    @JvmField val videoView: GalleryVideoView,
    @JvmField val what: Int,
    @JvmField val context: Context,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        val activity = context as? Activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
            return
        }
        videoView.alertDialog?.dismiss()
        val dialog = AlertDialog.Builder(context)
            .setMessage(R.string.gallery_video_error)
            .setPositiveButton(android.R.string.ok, DialogClickListener(0))
            .setCancelable(false)
            .create()
        videoView.alertDialog = dialog
        dialog.show()
    }
}

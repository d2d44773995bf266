/*
 * Runs one of two deferred jobs, chosen by `from`, which each constructor sets. The frame
 * constructor stores a FrameCapturer and a pixel ByteBuffer. For it, `run` turns the buffer into a
 * vertically flipped ARGB bitmap and passes it to the destination picked by the capturer's
 * PreviewTarget kind. The player constructor stores a PlayerCallbacks and a MediaPlayer, and
 * reuses `width` and `height` as the what and extra codes that `run` forwards to the video view's
 * info listener.
 */
package camera.task

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaPlayer
import androidx.lifecycle.lifecycleScope
import bridge.CameraLifecycleObserver
import capture.FrameCapturer
import com.fenvaro.camera.makeup.cam.CameraFragment
import com.fenvaro.camera.makeup.cam.FragmentCallback
import com.fenvaro.camera.makeup.cam.saveOptions
import com.fenvaro.camera.makeup.core.BitmapSaver
import com.fenvaro.camera.makeup.sdk.CameraSession
import com.fenvaro.camera.makeup.sdk.SnapshotHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preview.ImageTarget
import preview.PreviewTarget
import video.PlayerCallbacks
import java.nio.ByteBuffer

class MediaRunnable : Runnable {

    /**
     * 0 for a captured frame and 1 for a player info event; only the constructors set it, and
     * `run` treats any value other than 0 as the player case.
     */
    val from: Int
    val source: Any?
    val width: Int
    val height: Int
    val target: Any?

    constructor(source: FrameCapturer, width: Int, height: Int, target: ByteBuffer) {
        from = 0
        this.width = width
        this.height = height
        this.source = source
        this.target = target
    }

    /**
     * Here `width` and `height` carry the what and extra values of a MediaPlayer info event, not
     * pixel sizes.
     */
    constructor(source: PlayerCallbacks, target: MediaPlayer, width: Int, height: Int) {
        from = 1
        this.width = width
        this.height = height
        this.source = source
        this.target = target
    }

    override fun run() {
        when (from) {
            0 -> {
                val width = width
                val height = height
                val target = target
                val camera2 = source as FrameCapturer

                val map = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // The buffer must hold at least width × height × 4 bytes, or the copy throws; for
                // example, 1280 × 720 needs 3,686,400 bytes from the buffer's current position.
                map.copyPixelsFromBuffer(target as ByteBuffer)

                // Flip the frame vertically
                val matrix = Matrix()
                matrix.preScale(1.0f, -1.0f)
                val newBitmap = Bitmap.createBitmap(map, 0, 0, map.width, map.height, matrix, false)
                // The unflipped bitmap is recycled once the flipped copy exists, so only newBitmap
                // is passed on.
                map.recycle()
                val target2 = camera2.callback as PreviewTarget
                // Kind 0 stores the bitmap on an ImageTarget, kind 1 saves it through the camera
                // fragment with its save options, and any other kind hands it to a
                // SnapshotHandler.
                when (target2.kind) {
                    0 -> {
                        val imageTarget = target2.target
                        (imageTarget as ImageTarget).capturedBitmap = newBitmap
                    }
                    1 -> {
                        val cameraPresentation = target2.target
                        val view = (cameraPresentation as CameraSession).observerHolder
                        val cameraCallback = (view.value as CameraLifecycleObserver).cameraCallback
                        val fragment = cameraCallback as CameraFragment
                        val context = fragment.context
                        // When fragment.context or its content resolver is null, nothing is saved and
                        // the frame is dropped.
                        if (context != null) {
                            val contentResolver = context.contentResolver
                            if (contentResolver != null) {
                                BitmapSaver.save(
                                    contentResolver,
                                    newBitmap,
                                    fragment.saveOptions,
                                    FragmentCallback(fragment, 0)
                                )
                            }
                        }
                    }
                    else -> {
                        val cameraPresentation2 = target2.target
                        val preview = cameraPresentation2 as SnapshotHandler
                        // saveSnapshot runs on the IO dispatcher inside the owner's lifecycle
                        // scope, so it is cancelled if that lifecycle is destroyed before it
                        // finishes.
                        preview.lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            preview.saveSnapshot(newBitmap)
                        }
                    }
                }
            }
            else -> {
                val what = width
                val extra = height
                val mediaPlayer = target as MediaPlayer
                val playerExoEvents = (source as PlayerCallbacks).videoView
                // The MediaPlayer and the stored what/extra pair reach the listener unchanged.
                playerExoEvents.onInfoListener.onInfo(mediaPlayer, what, extra)
            }
        }
    }
}

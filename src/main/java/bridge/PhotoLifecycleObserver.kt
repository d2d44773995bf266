/*
 * Creates the photo editing presenter the first time the lifecycle owner starts, bound to the
 * editor activity's surface view and image path. photoCallback must be set before onStart runs.
 * The editor's imagePath must also be non-null, or onStart throws.
 */
package bridge

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.transformer.W_2
import com.fenvaro.camera.makeup.cam.editor.EditorActivity
import com.fenvaro.camera.makeup.sdk.PhotoPresenter
import com.fenvaro.camera.makeup.sdk.SdkConfigurator
import listeners.EditorEventCallback

/**
 * Lifecycle observer that creates the photo editing presenter when started.
 */
class PhotoLifecycleObserver(
    val sdkConfigurator: SdkConfigurator,
) : DefaultLifecycleObserver {
    lateinit var photoCallback: W_2
    var sdkPresenter: PhotoPresenter? = null
    val eventCallback = EditorEventCallback(this, 1)

    override fun onResume(owner: LifecycleOwner): Unit = Unit

    override fun onStart(owner: LifecycleOwner) {
        // The null check makes later starts reuse the existing presenter instead of building
        // another.
        if (sdkPresenter == null) {
            val editor = photoCallback.b as EditorActivity
            sdkPresenter = PhotoPresenter(
                owner,
                sdkConfigurator,
                editor.viewBinding.surfaceView,
                editor.imagePath!!,
                eventCallback
            )
        }
    }
}

package com.fenvaro.camera.makeup.sdk

import android.graphics.BitmapFactory
import android.opengl.GLSurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.faceunity.core.renderer.PhotoRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.EditorEventCallback

/**
 * Renders the photo at imagePath onto surfaceView through the render SDK's photo renderer, and
 * follows owner's lifecycle: the surface pauses and resumes with it and the GL objects go on
 * destroy.
 */
class PhotoPresenter(
    val owner: LifecycleOwner,
    val sdkConfigurator: SdkConfigurator,
    val surfaceView: GLSurfaceView,
    val imagePath: String,
    val eventCallback: EditorEventCallback
) : DefaultLifecycleObserver {
    val renderer = PhotoRenderer(surfaceView)

    init {
        owner.lifecycle.addObserver(this)
        loadPhoto()
    }

    /** The file is decoded off the main thread; a file that does not decode is reported. */
    fun loadPhoto() {
        owner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(imagePath) }
            if (bitmap == null) {
                eventCallback.onPhotoLoadFailed(imagePath)
            } else {
                renderer.setPhoto(bitmap)
                eventCallback.onPhotoLoaded(bitmap.width, bitmap.height)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        renderer.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        renderer.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        renderer.release()
        owner.lifecycle.removeObserver(this)
    }
}

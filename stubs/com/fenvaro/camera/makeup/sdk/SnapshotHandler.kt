// Stand-in: only the last kind of preview.PreviewTarget (camera.task.MediaRunnable), which nothing in the app builds, reaches it.
// Saves a captured snapshot in its owner's lifecycle.
package com.fenvaro.camera.makeup.sdk

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner

class SnapshotHandler(@JvmField val lifecycleOwner: LifecycleOwner) {
    suspend fun saveSnapshot(bitmap: Bitmap) = Unit
}

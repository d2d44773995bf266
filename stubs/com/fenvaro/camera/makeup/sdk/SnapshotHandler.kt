// Stand-in: only camera.task.MediaRunnable, which nothing in the app constructs, reaches it.
// Saves a captured snapshot in its owner's lifecycle.
package com.fenvaro.camera.makeup.sdk

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner

class SnapshotHandler(@JvmField val lifecycleOwner: LifecycleOwner) {
    suspend fun saveSnapshot(bitmap: Bitmap) = Unit
}

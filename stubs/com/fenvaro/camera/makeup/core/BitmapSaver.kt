// Stand-in: only camera.task.MediaRunnable, which nothing in the app constructs, reaches it.
// Saves a bitmap through a content resolver; this stand-in saves nothing and reports nothing.
package com.fenvaro.camera.makeup.core

import android.content.ContentResolver
import android.graphics.Bitmap

object BitmapSaver {
    @JvmStatic
    fun save(contentResolver: ContentResolver, bitmap: Bitmap, options: Any?, callback: Any?) = Unit
}

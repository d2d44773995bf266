package com.fenvaro.camera.makeup.core

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

object BitmapSaver {
    /**
     * Saves a captured frame as a JPEG into the shared Pictures collection, as
     * [CoreConstants.saveImage] saves an image file; a failed save is logged and dropped.
     * options are the camera screen's save options; callback hears the saved image's uri.
     */
    @JvmStatic
    fun save(contentResolver: ContentResolver, bitmap: Bitmap, options: Any?, callback: (Uri) -> Unit) {
        try {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
            try {
                contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            } catch (e: Exception) {
                contentResolver.delete(uri, null, null)
                throw e
            }
            callback(uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

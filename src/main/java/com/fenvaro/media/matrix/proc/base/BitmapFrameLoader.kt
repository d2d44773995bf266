/*
 * Decodes a drawable resource at its stored pixel size and wraps it in a native image frame. The
 * returned ImageFrame holds the handle created by the native bridge from that bitmap.
 */
package com.fenvaro.media.matrix.proc.base

import android.content.res.Resources
import android.graphics.BitmapFactory
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

object BitmapFrameLoader {

    fun load(
        resources: Resources,
        resId: Int,
    ): ImageFrame {
        val options = BitmapFactory.Options().apply {
            // Turning off density scaling keeps the decoded bitmap at the resource's own pixel
            // dimensions instead of resizing it for the screen density.
            inScaled = false
        }
        val bitmap = BitmapFactory.decodeResource(resources, resId, options)

        val frameHandle = GpuImageProcNativeBridge.createImageFrameFromBitmap(bitmap)
        GpuImageProcNativeBridge.getImageFrameWidth(frameHandle)
        GpuImageProcNativeBridge.getImageFrameHeight(frameHandle)

        return ImageFrame(frameHandle)
    }
}

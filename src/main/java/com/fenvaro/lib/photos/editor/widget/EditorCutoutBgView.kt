/*
 * Paints a repeating bitmap tile over the whole view behind the cutout canvas.
 * setCutoutBackgroundBitmap wraps the bitmap in a drawable tiled both ways, or clears it on null,
 * and redraws. onDraw sets the bounds to the current size each time, so a resize needs no extra
 * call.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

/** The tiled background (checkerboard or white) behind the cutout editing canvas. */
class EditorCutoutBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var tile: BitmapDrawable? = null

    fun setCutoutBackgroundBitmap(bitmap: Bitmap?) {
        tile = bitmap?.let {
            BitmapDrawable(resources, it).apply { setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = tile ?: return
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
    }
}

package com.fenvaro.camera.makeup.cam.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/** Front-camera screen flash: a white cover at full brightness for a moment. */
class NoModeFlashLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    init {
        setBackgroundColor(Color.WHITE)
    }

    fun flash(activity: Activity) {
        val window = activity.window
        val attributes = window.attributes
        val brightness = attributes.screenBrightness
        attributes.screenBrightness = 1.0F
        window.attributes = attributes
        visibility = VISIBLE
        postDelayed({
            visibility = GONE
            val restored = window.attributes
            restored.screenBrightness = brightness
            window.attributes = restored
        }, FLASH_MS)
    }

    companion object {
        const val FLASH_MS = 300L
    }
}

package editor.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Shared helpers of the cutout editors. */
object EditorUtils {
    /** The application context, kept by [init] for helpers called without one. */
    @JvmStatic
    var appContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context?) {
        if (context != null) {
            appContext = context.applicationContext
        }
    }

    /** The tile drawn under a transparent cutout (the editors' default background pattern). */
    @JvmStatic
    fun createBackgroundBitmap(context: Context): Bitmap? =
        BitmapFactory.decodeResource(context.resources, 2131755045)
}

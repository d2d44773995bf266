package app.slideshow

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * The slide show settings, read once from the default preferences under the keys the settings
 * dialog writes; the dialog also sets the shared instance directly after saving.
 */
class SlideShowSetting private constructor(context: Context) {

    /** Seconds between pages. */
    var intervalTime: Int

    var containImage: Boolean

    var containVideo: Boolean

    var randomOrder: Boolean

    var reversePlayback: Boolean

    var loop: Boolean

    init {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        intervalTime = prefs.getInt("key-interval-time", 3)
        containImage = prefs.getBoolean("key-contain-image", true)
        containVideo = prefs.getBoolean("key-contain-video", true)
        randomOrder = prefs.getBoolean("key-random-order", false)
        reversePlayback = prefs.getBoolean("key-reverse-playback", false)
        loop = prefs.getBoolean("key_loop", false)
    }

    companion object {
        @Volatile
        private var instance: SlideShowSetting? = null

        @JvmStatic
        fun getInstance(context: Context): SlideShowSetting =
            instance ?: synchronized(this) {
                instance ?: SlideShowSetting(context.applicationContext).also { instance = it }
            }
    }
}

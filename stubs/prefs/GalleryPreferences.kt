// Stand-in for the other gallery app's preferences; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class GalleryPreferences(@JvmField val preferences: SharedPreferences) {
    companion object {
        @JvmStatic
        fun getInstance(context: Context): GalleryPreferences =
            GalleryPreferences(PreferenceManager.getDefaultSharedPreferences(context))
    }
}

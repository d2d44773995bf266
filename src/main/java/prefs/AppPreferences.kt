package prefs

import android.content.SharedPreferences

/** The app's preference store as the media repository reads it. */
class AppPreferences(@JvmField val preferences: SharedPreferences)

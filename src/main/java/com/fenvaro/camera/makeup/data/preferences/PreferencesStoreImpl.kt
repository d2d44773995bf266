/*
 * Names the eight boolean camera settings by their stored key strings. Each Set*Lambda edit block
 * writes its value under one of these keys.
 */
package com.fenvaro.camera.makeup.data.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Camera settings kept in a Preferences DataStore; the Set*Lambda classes write its flags. */
class PreferencesStoreImpl(val dataStore: DataStore<Preferences>) : PreferencesStore {
    /**
     * The string inside each key is what DataStore stores. Renaming one leaves the flag saved
     * under the old name unread, and two keys with the same string would share one value.
     */
    companion object {
        @JvmField val KEY_MUTE = booleanPreferencesKey("camera_mute")
        @JvmField val KEY_FOCUS_SOUND = booleanPreferencesKey("camera_focus_sound")
        @JvmField val KEY_HD_PREVIEW = booleanPreferencesKey("camera_hd_preview")
        @JvmField val KEY_MEDIA_AUTO_SAVE = booleanPreferencesKey("camera_media_auto_save")
        @JvmField val KEY_SHUTTER_SOUND = booleanPreferencesKey("camera_shutter_sound")
        @JvmField val KEY_TIMED_BURST = booleanPreferencesKey("camera_timed_burst")
        @JvmField val KEY_TOUCH_CAPTURE = booleanPreferencesKey("camera_touch_capture")
        @JvmField val KEY_VOLUME_KEY_SHOOTING = booleanPreferencesKey("camera_volume_key_shooting")
    }
}

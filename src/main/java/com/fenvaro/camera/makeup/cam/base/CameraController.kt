/*
 * Each setting is a StateFlow mapped from the one settings DataStore and collected eagerly in the
 * view model scope. It holds its default until the first read arrives, then follows every later
 * edit. Writers launch an edit and return at once; readers see the change only when it comes back
 * through the same data flow. Makeup is stored as one Gson JSON string, which savedMakeup reads
 * back.
 */
package com.fenvaro.camera.makeup.cam.base

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenvaro.camera.makeup.data.preferences.PreferencesStore
import com.fenvaro.camera.makeup.data.preferences.PreferencesStoreImpl
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The delegate gives one DataStore named camera_settings per process, shared by every
 * CameraController, as DataStore allows only one active instance per file.
 */
private val Context.cameraSettingsStore: DataStore<Preferences> by preferencesDataStore(name = "camera_settings")

/**
 * The camera screen's settings (sounds, timer, burst, screen flash, preview ratio, last look),
 * read from and written to the settings DataStore.
 */
class CameraController(application: Application) : AndroidViewModel(application) {
    val preferencesStore: PreferencesStore = PreferencesStoreImpl(application.cameraSettingsStore)
    // The cast always holds because preferencesStore is built as PreferencesStoreImpl just above;
    // reads and edits here go straight to its DataStore.
    private val dataStore = (preferencesStore as PreferencesStoreImpl).dataStore

    // Each initial value equals its read's fallback, so readers see the same value before and
    // after loading; for example, previewRatio starts at 1 and stays 1 while its key is absent.
    private fun <T> setting(read: (Preferences) -> T, initial: T): StateFlow<T> =
        dataStore.data.map(read).stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    // Shutter sound, timed burst, HD preview and auto save default to on; focus sound, touch
    // capture and volume key shooting default to off.
    val shutterSoundEnabled: StateFlow<Boolean> = setting({ it[PreferencesStoreImpl.KEY_SHUTTER_SOUND] ?: true }, true)
    val timerSoundEnabled: StateFlow<Boolean> = setting({ it[PreferencesStoreImpl.KEY_TIMED_BURST] ?: true }, true)
    val focusSoundEnabled: StateFlow<Boolean> = setting({ it[PreferencesStoreImpl.KEY_FOCUS_SOUND] ?: false }, false)
    val touchCaptureEnabled: StateFlow<Boolean> = setting({ it[PreferencesStoreImpl.KEY_TOUCH_CAPTURE] ?: false }, false)
    val volumeKeyShootingEnabled: StateFlow<Boolean> = setting({ it[PreferencesStoreImpl.KEY_VOLUME_KEY_SHOOTING] ?: false }, false)
    val hdPreviewEnabled: StateFlow<Boolean> = setting({ it[PreferencesStoreImpl.KEY_HD_PREVIEW] ?: true }, true)
    val mediaAutoSaveEnabled: StateFlow<Boolean> = setting({ it[PreferencesStoreImpl.KEY_MEDIA_AUTO_SAVE] ?: true }, true)
    val screenFlashEnabled: StateFlow<Boolean> = setting({ it[KEY_SCREEN_FLASH] ?: false }, false)
    val timerSeconds: StateFlow<Int> = setting({ it[KEY_TIMER_SECONDS] ?: 0 }, 0)
    val previewRatio: StateFlow<Int> = setting({ it[KEY_PREVIEW_RATIO] ?: 1 }, 1)
    // Null while no look was ever stored or after setCurrentLook(null) removed it.
    val lookKey: StateFlow<String?> = setting({ it[KEY_LOOK] }, null)
    val muted: StateFlow<Boolean> = setting({ it[PreferencesStoreImpl.KEY_MUTE] ?: false }, false)
    val gridEnabled: StateFlow<Boolean> = setting({ it[KEY_GRID] ?: false }, false)

    /** enabled, shot count, interval in seconds. */
    val burstSettings: StateFlow<Triple<Boolean, Int, Int>> = setting(
        { Triple(it[KEY_BURST_ENABLED] ?: false, it[KEY_BURST_COUNT] ?: 3, it[KEY_BURST_INTERVAL] ?: 1) },
        Triple(false, 3, 1)
    )

    /** Stores one of the settings read above (timer, screen flash, preview ratio). */
    fun <T> set(key: Preferences.Key<T>, value: T) {
        // The edit is an atomic read-modify-write, and the key's type T must match the value's
        // type.
        viewModelScope.launch { dataStore.edit { it[key] = value } }
    }

    fun setBurstEnabled(enabled: Boolean) {
        viewModelScope.launch { dataStore.edit { it[KEY_BURST_ENABLED] = enabled } }
    }

    fun setCurrentLook(key: String?) {
        viewModelScope.launch {
            dataStore.edit {
                // Removing the key, rather than storing an empty string, makes lookKey read null
                // again.
                if (key == null) {
                    it.remove(KEY_LOOK)
                } else {
                    it[KEY_LOOK] = key
                }
            }
        }
    }

    /** Keeps the user's own makeup (a LookBean) as JSON, read back by jsonToConfig. */
    /** The makeup values saved by setCurrentMakeup, by key; null when none were saved. */
    suspend fun savedMakeup(): Map<String, Any>? {
        // Reads one snapshot with first(), returning null when nothing is stored.
        val json = dataStore.data.first()[KEY_MAKEUP] ?: return null
        return try {
            // Gson decodes JSON numbers into a Map<String, Any> as Double, so a stored 5 comes
            // back as 5.0; malformed JSON yields null instead of throwing.
            com.google.gson.Gson().fromJson<Map<String, Any>>(
                json, object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
            )
        } catch (e: com.google.gson.JsonParseException) {
            null
        }
    }

    // Any object is serialized with Gson; null removes the key, so savedMakeup then returns null.
    fun setCurrentMakeup(look: Any?) {
        viewModelScope.launch {
            dataStore.edit {
                if (look == null) {
                    it.remove(KEY_MAKEUP)
                } else {
                    it[KEY_MAKEUP] = com.google.gson.Gson().toJson(look)
                }
            }
        }
    }

    companion object {
        /**
         * These strings are the stored key names; renaming one leaves old values unread, and the
         * setting falls back to its default.
         */
        val KEY_SCREEN_FLASH = booleanPreferencesKey("camera_screen_flash")
        val KEY_TIMER_SECONDS = intPreferencesKey("camera_timer_seconds")
        val KEY_PREVIEW_RATIO = intPreferencesKey("camera_preview_ratio")
        val KEY_BURST_ENABLED = booleanPreferencesKey("camera_burst_enabled")
        val KEY_BURST_COUNT = intPreferencesKey("camera_burst_count")
        val KEY_BURST_INTERVAL = intPreferencesKey("camera_burst_interval")
        val KEY_LOOK = stringPreferencesKey("camera_look_key")
        val KEY_GRID = booleanPreferencesKey("camera_grid")
        val KEY_MAKEUP = stringPreferencesKey("camera_makeup")
    }
}

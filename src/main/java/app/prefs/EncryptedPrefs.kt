/*
 * Provides the app's preferences from an EncryptedSharedPreferences file named secure_prefs, with
 * the default shared preferences kept alongside.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.work.impl.s_2

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class EncryptedPrefs(context: Context) {
    val securePrefs: SharedPreferences
    val defaultPrefs: SharedPreferences

    init {
        // Any exception while creating the encrypted store falls back to the default preferences,
        // so securePrefs and defaultPrefs can end up as the same unencrypted store, and callers of
        // preferences cannot tell which one they got.
        securePrefs = try {
            EncryptedSharedPreferences.create(
                "secure_prefs",
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /** The encrypted store (or its plain fallback). */
    val preferences: SharedPreferences
        get() = securePrefs

    companion object {
        var instance: EncryptedPrefs? = null
        /**
         * getInstance hands the whole lookup to lock.z, and get is only an alias for getInstance.
         */
        val lock = s_2(18)

        /** The shared instance, created from the first context asked for. */
        @JvmStatic
        fun getInstance(context: Context): EncryptedPrefs = lock.z(context)

        fun get(context: Context): EncryptedPrefs = getInstance(context)
    }
}

package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.work.impl.s_2

import crypto.KeyEncryptionScheme
import crypto.MasterKeys
import crypto.SecurePreferences
import crypto.ValueEncryptionScheme

class EncryptedPrefs(context: Context) {
    val securePrefs: SharedPreferences
    val defaultPrefs: SharedPreferences

    init {
        // If creating the encrypted store throws any exception, plain default preferences are used
        // instead. securePrefs can then be unencrypted and share storage with defaultPrefs.
        securePrefs = try {
            SecurePreferences.create(
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                KeyEncryptionScheme.AES256_SIV,
                ValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    companion object {
        var instance: EncryptedPrefs? = null
        val lock = s_2(18)
    }
}

package com.fenvaro.camera.makeup.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/** DataStore edit block that stores the VolumeKeyShooting flag; the continuation argument is unused. */
class SetVolumeKeyShootingLambda(private val value: Boolean, continuation: Continuation<*>?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesStoreImpl.KEY_VOLUME_KEY_SHOOTING] = value
    }
}

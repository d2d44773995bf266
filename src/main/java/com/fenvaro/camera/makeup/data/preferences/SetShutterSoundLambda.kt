package com.fenvaro.camera.makeup.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/** DataStore edit block that stores the ShutterSound flag; the continuation argument is unused. */
class SetShutterSoundLambda(private val value: Boolean, continuation: Continuation<*>?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesStoreImpl.KEY_SHUTTER_SOUND] = value
    }
}

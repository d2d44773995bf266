package com.fenvaro.camera.makeup.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/** DataStore edit block that stores the FocusSound flag; the continuation argument is unused. */
class SetFocusSoundLambda(private val value: Boolean, continuation: Continuation<*>?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesStoreImpl.KEY_FOCUS_SOUND] = value
    }
}

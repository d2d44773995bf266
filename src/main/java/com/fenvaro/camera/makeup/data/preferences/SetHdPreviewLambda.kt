package com.fenvaro.camera.makeup.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/** DataStore edit block that stores the HdPreview flag; the continuation argument is unused. */
class SetHdPreviewLambda(private val value: Boolean, continuation: Continuation<*>?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesStoreImpl.KEY_HD_PREVIEW] = value
    }
}

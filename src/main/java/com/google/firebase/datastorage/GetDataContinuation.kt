/*
 * Reads one snapshot of a JavaDataStorage's preferences as a map, which is empty when the data
 * flow ends without emitting.
 */
package com.google.firebase.datastorage

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun JavaDataStorage.getDataContinuation(): Map<Preferences.Key<*>, Any> {
    return dataStore.data.firstOrNull()?.asMap() ?: emptyMap()
}

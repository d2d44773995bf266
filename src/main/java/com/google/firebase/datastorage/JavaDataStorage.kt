/*
 * Wraps a preferences DataStore for callers that do not use coroutines: edits run synchronously
 * through runBlocking on the calling thread, and reads go through the dataStore property. When the
 * store is first read, values from the SharedPreferences file named storeName are migrated into
 * it.
 */
package com.google.firebase.datastorage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.runBlocking

/**
 * java版本的dataStore，简单提供preferences的封装实现
 */
class JavaDataStorage(context: Context, name: String) {
    val storeName: String = name
    private val threadLocal = ThreadLocal<Boolean>()

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = name,
        produceMigrations = { appContext -> listOf(SharedPreferencesMigration(appContext, storeName)) }
    )

    internal val dataStore: DataStore<Preferences> = context.dataStore

    /**
     * Blocks until transform has been applied and written. The thread-local flag rejects a nested
     * edit on the same thread with IllegalStateException instead of letting it block on the outer
     * edit. The finally block clears the flag even when transform or the write throws.
     */
    fun edit(transform: (MutablePreferences) -> Unit) {
        runBlocking {
            if (threadLocal.get() == true) {
                throw IllegalStateException(
                        "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" + "This causes deadlocks, and is generally indicative of a code smell.\n" + "Instead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. "
                )
            }
            threadLocal.set(true)
            try {
                dataStore.edit { prefs: MutablePreferences ->
                    transform.invoke(prefs)
                }
            } finally {
                threadLocal.set(false)
            }
        }

    }
}

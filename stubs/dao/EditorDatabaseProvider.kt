// Stand-in for the editor database holder: only kind 1 of the merged app.sticker.ui.ChangeObserver,
// which nothing in the app constructs, uses it: just the members it calls.
package dao

import android.content.Context
import androidx.room.RoomDatabase

class EditorDatabaseProvider private constructor() {
    class BackgroundTableDao {
        lateinit var database: RoomDatabase
    }

    private val dao = BackgroundTableDao()

    fun backgroundDao(): BackgroundTableDao = dao

    companion object {
        private val instance = EditorDatabaseProvider()

        @JvmStatic
        fun getInstance(context: Context): EditorDatabaseProvider = instance
    }
}

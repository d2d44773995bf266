package com.fenvaro.lib.photos.editor.data

import androidx.room.RoomDatabase
import dao.BackgroundDao

/** The editor's Room database: background groups and backgrounds (implemented by EditorDatabase_Impl). */
abstract class EditorDatabase : RoomDatabase() {
    abstract fun getBackgroundDao(): BackgroundDao
}

package com.fenvaro.camera.makeup.data;

import androidx.room.RoomDatabase;

import app.makeup.db.DaoHolder;
import app.makeup.db.MakeupCombBundleDao;
import app.makeup.db.StickerDatabase;

/**
 * The app's Room database: saved looks, custom makeup, makeup bundles, stickers and their
 * categories, and the translated character names. Room builds {@link AppDatabase_Impl}.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final int VERSION = 1;

    public abstract DaoHolder lookDao();

    public abstract MakeupCombBundleDao makeupCombBundleDao();

    public abstract StickerDatabase stickerDao();
}

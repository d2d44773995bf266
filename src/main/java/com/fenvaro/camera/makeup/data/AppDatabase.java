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

    private static volatile AppDatabase instance;

    /** The one database of the app, opened on first use. */
    public static AppDatabase getInstance(android.content.Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = androidx.room.Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "makeup.db").build();
                }
            }
        }
        return instance;
    }

    public abstract DaoHolder lookDao();

    public abstract MakeupCombBundleDao makeupCombBundleDao();

    public abstract StickerDatabase stickerDao();
}

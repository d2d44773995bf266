/*
 * Creates the SQLite open helper, the invalidation tracker and the DAO objects behind AppDatabase.
 * On a fresh file the open helper runs each statement in CREATE_TABLES. When Room must rebuild the
 * schema, it drops each table in TABLES. On every open it starts invalidation tracking so that
 * observing queries hear about writes. Each DAO getter builds its DAO once against this database
 * and returns that same object afterwards. TABLES and CREATE_TABLES must stay in step: a table
 * listed in only one is either never created, or never dropped and cleared.
 */
package com.fenvaro.camera.makeup.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.makeup.db.DaoHolder;
import app.makeup.db.MakeupCombBundleDao;
import app.makeup.db.StickerDatabase;

import java.util.HashMap;

/**
 * The implementation Room looks up for {@link AppDatabase} (written in the form Room's annotation
 * processor generates).
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile DaoHolder _lookDao;
    private volatile MakeupCombBundleDao _makeupCombBundleDao;
    private volatile StickerDatabase _stickerDao;

    /**
     * The six table names used for dropping, clearing and invalidation tracking. The unique index
     * needs no entry because SQLite removes an index along with its table.
     */
    static final String[] TABLES = {
            "LookEntity", "MakeupCustomEntity", "MakeupCombBundle", "stickerCategory", "stickerBean",
            "JsonStringEntity"};

    /**
     * Seven statements run in order on a new database. MakeupCombBundle is created before the
     * index on its fileName column, because the index needs the table to exist.
     */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `LookEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `lookJson` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `MakeupCustomEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `customParamsJson` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `MakeupCombBundle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT, `state` TEXT NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_MakeupCombBundle_fileName` ON `MakeupCombBundle` (`fileName`)",
            "CREATE TABLE IF NOT EXISTS `stickerCategory` (`name` TEXT NOT NULL, `title` TEXT NOT NULL, `category_order` INTEGER NOT NULL, `sticker_count` INTEGER NOT NULL, `is_new_or_update` INTEGER NOT NULL, PRIMARY KEY(`name`))",
            "CREATE TABLE IF NOT EXISTS `stickerBean` (`sticker_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `bundle_type` TEXT NOT NULL, `bundle_name` TEXT NOT NULL, `icon_path` TEXT NOT NULL, `is_pro` INTEGER NOT NULL, `inner_order` INTEGER NOT NULL, `user_count` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `is_new_or_update` INTEGER NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`sticker_id`))",
            "CREATE TABLE IF NOT EXISTS `JsonStringEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `character_uuid` TEXT NOT NULL, `zh_CN` TEXT NOT NULL, `zh_TW` TEXT NOT NULL, `zh_HK` TEXT NOT NULL, `ar` TEXT NOT NULL, `bn` TEXT NOT NULL, `de` TEXT NOT NULL, `es` TEXT NOT NULL, `fr` TEXT NOT NULL, `hi` TEXT NOT NULL, `_in` TEXT NOT NULL, `it` TEXT NOT NULL, `ja` TEXT NOT NULL, `ko` TEXT NOT NULL, `ms` TEXT NOT NULL, `pt` TEXT NOT NULL, `ru` TEXT NOT NULL, `th` TEXT NOT NULL, `tr` TEXT NOT NULL, `en` TEXT NOT NULL, `fil` TEXT NOT NULL, `ur` TEXT NOT NULL, `vi` TEXT NOT NULL)"};

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Both identity arguments are the same string built from VERSION, so with VERSION 1 each
        // is app-db-1. RoomOpenHelper checks the identity stored in the file against these.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config,
                new RoomOpenHelper.Delegate(VERSION) {
                    @Override
                    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                        for (String sql : CREATE_TABLES) {
                            db.execSQL(sql);
                        }
                    }

                    @Override
                    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                        for (String table : TABLES) {
                            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                        }
                    }

                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        // Without this call the tracker never learns of the open database, and
                        // Flow or LiveData queries on these tables would not refresh after writes.
                        internalInitInvalidationTracker(db);
                    }

                    @Override
                    public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
                    }

                    @NonNull
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                        // Reports the schema as valid without inspecting any table or column, so
                        // opening always goes ahead.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "app-db-" + VERSION, "app-db-" + VERSION);
        // Opens the file named in Room's configuration ("makeup.db", as set in
        // AppDatabase.getInstance) through the helper factory that Room was given.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context)
                        .name(config.name)
                        .callback(openCallback)
                        .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are registered, so only the six tables in TABLES are observed.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, java.util.Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Passing false tells Room there are no foreign keys, so it deletes the rows of each
        // listed table without deferring constraint checks.
        performClear(false, TABLES);
    }

    @Override
    public DaoHolder lookDao() {
        // The volatile field gives a lock-free read once it is set. The second null check inside
        // the lock stops two racing threads from building two DAOs.
        if (_lookDao != null) {
            return _lookDao;
        }
        synchronized (this) {
            if (_lookDao == null) {
                _lookDao = new DaoHolder(this);
            }
            return _lookDao;
        }
    }

    @Override
    public MakeupCombBundleDao makeupCombBundleDao() {
        // Uses the same once-only creation as lookDao, guarded by the same lock on this database.
        if (_makeupCombBundleDao != null) {
            return _makeupCombBundleDao;
        }
        synchronized (this) {
            if (_makeupCombBundleDao == null) {
                _makeupCombBundleDao = new MakeupCombBundleDao(this);
            }
            return _makeupCombBundleDao;
        }
    }

    @Override
    public StickerDatabase stickerDao() {
        // Uses the same once-only creation as lookDao, guarded by the same lock on this database.
        if (_stickerDao != null) {
            return _stickerDao;
        }
        synchronized (this) {
            if (_stickerDao == null) {
                _stickerDao = new StickerDatabase(this);
            }
            return _stickerDao;
        }
    }
}

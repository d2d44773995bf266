/*
 * Room's runtime builds this class for DownLoadDatabase and calls createOpenHelper to get the
 * connection helper. Its RoomOpenHelper delegate runs the sixteen CREATE_TABLES statements on a
 * new file, drops the tables named in TABLES when Room falls back to a destructive migration, and
 * starts change tracking each time a connection opens. TABLES and CREATE_TABLES list the same
 * tables in the same order, and TABLES also feeds the invalidation tracker and clearAllTables, so
 * a table added to one array must be added to the other. downloadDao hands out one DownloadDao per
 * database instance.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.dao.DownloadDao;

import java.util.HashMap;

/**
 * The implementation Room looks up for {@link DownLoadDatabase} (written in the form Room's
 * annotation processor generates).
 */
public final class DownLoadDatabase_Impl extends DownLoadDatabase {
    /**
     * Written once under the lock in downloadDao. It is volatile so that a thread reading it
     * without the lock sees a fully built DownloadDao.
     */
    private volatile DownloadDao _downloadDao;

    /**
     * The names Room drops, clears and tracks. A table created by CREATE_TABLES but missing here
     * would never be dropped or cleared, and observers would not hear of its changes.
     */
    static final String[] TABLES = {
            "StickerGroup", "Sticker", "FreeGroup", "FreeSticker", "PosterGroup", "PosterSticker",
            "SplicingGroup", "SplicingSticker", "CutoutBackgroundGroup", "CutoutBackground",
            "CutoutStencilGroup", "CutoutStencil", "MosaicGroup", "Mosaic", "FontGroup", "Font"};

    /**
     * Run in this order on a file that has no tables yet. Every id is an autoincrement key, and
     * every INTEGER column is NOT NULL with default 0, so an insert that leaves such a column out
     * stores 0; TEXT columns may hold null. IF NOT EXISTS keeps a rerun from failing on a table
     * already present.
     */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `StickerGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `downloadTime` INTEGER NOT NULL DEFAULT 0, `shopPosition` INTEGER NOT NULL DEFAULT 0, `displayImg` TEXT, `modelImg` TEXT, `stickerSize` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `Sticker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `type` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `clickCount` INTEGER NOT NULL DEFAULT 0, `lastClickTime` INTEGER NOT NULL DEFAULT 0, `isSvg` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `FreeGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `freeType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `FreeSticker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `freeType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `PosterGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `posterType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `PosterSticker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `posterType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `SplicingGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `splicingType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `SplicingSticker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `splicingType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `isSvg` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `CutoutBackgroundGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `cutoutBackgroundType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CutoutBackground` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `cutoutBackgroundType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `cutoutGroupName` TEXT, `isHot` INTEGER NOT NULL DEFAULT 0, `width` INTEGER NOT NULL DEFAULT 0, `height` INTEGER NOT NULL DEFAULT 0, `thumbHigh` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CutoutStencilGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `cutoutStencilType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CutoutStencil` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `cutoutStencilType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `cutoutGroupName` TEXT, `cutoutThumbPath` TEXT, `cutoutThumbHigh` TEXT, `cutoutCoverPath` TEXT, `cutoutBackgroundPath` TEXT, `cutoutX` INTEGER NOT NULL DEFAULT 0, `cutoutY` INTEGER NOT NULL DEFAULT 0, `isCutoutTransparent` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `isBackgroundColor` INTEGER NOT NULL DEFAULT 0, `cutoutBackgroundColor` TEXT, `cutoutWidth` INTEGER NOT NULL DEFAULT 0, `cutoutHeight` INTEGER NOT NULL DEFAULT 0, `cutoutScale` INTEGER NOT NULL DEFAULT 0, `cutoutFilterName` TEXT, `cutoutStrokePosition` INTEGER NOT NULL DEFAULT 0, `cutoutCoverLocalPath` TEXT, `cutoutBackgroundLocalPath` TEXT, `cutoutCoverName` TEXT, `cutoutBackgroundName` TEXT, `cutoutThumbName` TEXT, `cutoutThumbLocalPath` TEXT, `isCutoutCenter` INTEGER NOT NULL DEFAULT 0, `cutoutStrokeColorPosition` INTEGER NOT NULL DEFAULT 0, `cutoutStrokeColor` TEXT, `cutoutRotate` INTEGER NOT NULL DEFAULT 0, `isCutoutShow` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `MosaicGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `mosaicType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Mosaic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `mosaicType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `mosaicHeightThumb` TEXT, `mosaicId` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `FontGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `fontType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Font` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, `fontType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `shopPosition` INTEGER NOT NULL DEFAULT 0, `fontName` TEXT)"};

    /**
     * The returned helper opens the file only when Room first asks it for a connection, and only
     * then do the delegate callbacks below run.
     */
    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // VERSION is the target schema version. On a file with a lower version, Room runs the
        // migrations registered in config, drops and recreates every table when destructive
        // fallback was allowed, or else fails to open. Both hash arguments are download-db-11
        // while VERSION is 11. Room stores the hash in the file and refuses to open a file whose
        // stored hash differs, so the hash changes only when VERSION does.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config,
                new RoomOpenHelper.Delegate(VERSION) {
                    @Override
                    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                        // Runs once, on a file with no schema yet, before onCreate. The statements
                        // insert no rows, so every table starts empty.
                        for (String sql : CREATE_TABLES) {
                            db.execSQL(sql);
                        }
                    }

                    @Override
                    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                        // Room calls this when it falls back to a destructive migration, right
                        // before createAllTables. Every row of every listed table is lost.
                        for (String table : TABLES) {
                            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                        }
                    }

                    // Nothing is seeded after creation, so a new database holds sixteen empty
                    // tables.
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        // This must run on every open, because the change tracking it installs
                        // belongs to the open connection. Without it, observers of these tables
                        // would not hear of writes.
                        internalInitInvalidationTracker(db);
                    }

                    // Room calls this hook and onPostMigrate around the registered migrations.
                    // Both are empty, so the migrations alone shape the tables.
                    @Override
                    public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
                    }

                    // Room calls this after creating or migrating the tables to check them.
                    @NonNull
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                        // Reporting valid for every database means Room accepts the tables exactly
                        // as a migration leaves them, without comparing their columns to
                        // CREATE_TABLES. A difference shows only when a query touching the
                        // differing column runs.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "download-db-" + VERSION, "download-db-" + VERSION);
        // The file name is the one given to Room's builder (config.name). A null name makes an
        // in-memory database.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context)
                        .name(config.name)
                        .callback(openCallback)
                        .build();
        // The factory is the one set on Room's builder, which is the framework SQLite factory
        // unless another one is given.
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so the tracker watches exactly the sixteen
        // names in TABLES. An observer that names any other table is refused.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, java.util.Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of each listed table but keeps the tables. The false argument says
        // there are no foreign keys to defer. Room refuses to run this on the main thread.
        performClear(false, TABLES);
    }

    @Override
    public DownloadDao downloadDao() {
        // Once the dao exists, it is returned without taking the lock.
        if (_downloadDao != null) {
            return _downloadDao;
        }
        synchronized (this) {
            // Checked again under the lock, because another thread may have built the dao between
            // the first check and entering the block. This keeps a single instance per database.
            if (_downloadDao == null) {
                _downloadDao = new DownloadDao(this);
            }
            return _downloadDao;
        }
    }
}

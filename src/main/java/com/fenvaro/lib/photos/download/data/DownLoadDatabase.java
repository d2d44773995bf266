package com.fenvaro.lib.photos.download.data;

import androidx.room.RoomDatabase;

import app.download.dao.DownloadDao;

/**
 * The Room database "download-db": sticker groups and stickers, free-collage backgrounds, poster
 * and splicing templates, cut-out backgrounds and stencils, mosaics and fonts. Room builds
 * {@link DownLoadDatabase_Impl}.
 */
public abstract class DownLoadDatabase extends RoomDatabase {
    /** The schema version the migrations in DownloadDatabaseHolder lead to. */
    public static final int VERSION = 11;

    public abstract DownloadDao downloadDao();
}

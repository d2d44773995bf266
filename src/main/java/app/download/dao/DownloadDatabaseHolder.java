/*
 * Keeps one process-wide Room download database, built lazily under a lock in getInstance. Both
 * builders register the same thirteen migrations under the same file name, "download-db", so every
 * build path opens the same file. getInstance forces the database open at once, so a failed open
 * or migration is caught there and the database is rebuilt. Only the IllegalStateException path
 * lets Room migrate destructively. getDao and StickerViewModel reach the database only through
 * this holder.
 */
package app.download.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.database.migration.DatabaseMigration;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class DownloadDatabaseHolder {
    /**
     * Application context, overwritten on every getInstance call. getDao reads it, so getInstance
     * must have run once before getDao can fall back to it.
     */
    public static Context appContext;
    /**
     * Holds 2 until the first successful getInstance, then the schema version of the opened
     * database file.
     */
    public static int version = 2;

    /**
     * Room chooses among these migrations when planning an upgrade from the stored version. The
     * direct jumps cover starts at 1, 2 or 3, and the chain from 4 reaches 11.
     */
    public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, 10);
    public static final DatabaseMigration MIGRATION_1_3 = new DatabaseMigration(1, 3, 11);
    public static final DatabaseMigration MIGRATION_2_3 = new DatabaseMigration(2, 3, 12);
    public static final DatabaseMigration MIGRATION_1_4 = new DatabaseMigration(1, 4, 13);
    public static final DatabaseMigration MIGRATION_2_4 = new DatabaseMigration(2, 4, 14);
    public static final DatabaseMigration MIGRATION_3_4 = new DatabaseMigration(3, 4, 15);

    public static final DatabaseMigration MIGRATION_4_5 = new DatabaseMigration(4, 5, 16);
    public static final DatabaseMigration MIGRATION_5_6 = new DatabaseMigration(5, 6, 17);
    public static final DatabaseMigration MIGRATION_6_7 = new DatabaseMigration(6, 7, 18);

    public static final DatabaseMigration MIGRATION_7_8 = new DatabaseMigration(7, 8, 6);
    public static final DatabaseMigration MIGRATION_8_9 = new DatabaseMigration(8, 9, 7);
    public static final DatabaseMigration MIGRATION_9_10 = new DatabaseMigration(9, 10, 8);
    public static final DatabaseMigration MIGRATION_10_11 = new DatabaseMigration(10, 11, 9);

    public static DownloadDatabaseHolder instance;
    public DownLoadDatabase database;

    /**
     * The context is replaced even when instance already exists. The lock stops two threads from
     * each building a holder.
     */
    public static synchronized DownloadDatabaseHolder getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            DownloadDatabaseHolder holder = new DownloadDatabaseHolder();
            try {
                holder.buildDatabase(appContext);
                // getWritableDatabase opens the file now, so Room's migration and schema checks
                // run here instead of at the first query.
                holder.database.getOpenHelper().getWritableDatabase();
            } catch (SQLiteException e) {
                // Rebuilds with the same migrations but does not open the file; the open is tried
                // again when the version is read below.
                holder.buildDatabase(appContext);
            } catch (IllegalStateException e) {
                // Room reports a missing migration path or a schema mismatch as
                // IllegalStateException. This builder adds fallbackToDestructiveMigration, so Room
                // may drop and recreate the tables instead of failing.
                RoomDatabase.Builder<DownLoadDatabase> builder = Room.databaseBuilder(appContext, DownLoadDatabase.class, "download-db");
                builder.fallbackToDestructiveMigration();
                builder.addMigrations(MIGRATION_1_2);
                builder.addMigrations(MIGRATION_1_3);
                builder.addMigrations(MIGRATION_2_3);
                builder.addMigrations(MIGRATION_1_4);
                builder.addMigrations(MIGRATION_2_4);
                builder.addMigrations(MIGRATION_3_4);

                builder.addMigrations(MIGRATION_4_5);
                builder.addMigrations(MIGRATION_5_6);
                builder.addMigrations(MIGRATION_6_7);

                builder.addMigrations(MIGRATION_7_8);
                builder.addMigrations(MIGRATION_8_9);
                builder.addMigrations(MIGRATION_9_10);
                builder.addMigrations(MIGRATION_10_11);
                holder.database = builder.build();
            } catch (Exception e) {
                holder.buildDatabase(appContext);
            }
            // This open sits outside the try, so a failure here propagates and instance stays
            // null, and the next call starts over.
            version = holder.database.getOpenHelper().getWritableDatabase().getVersion();
            instance = holder;
        }
        return instance;
    }

    /**
     * Falls back to the singleton when this holder has no database yet.
     */
    public DownloadDao getDao() {
        if (database != null) {
            return database.downloadDao();
        }
        return DownloadDatabaseHolder.getInstance(appContext).getDao();
    }

    /**
     * build() only configures Room; the file is opened on first access, not here.
     */
    public void buildDatabase(Context context) {
        RoomDatabase.Builder<DownLoadDatabase> builder = Room.databaseBuilder(context, DownLoadDatabase.class, "download-db");
        builder.addMigrations(MIGRATION_1_2);
        builder.addMigrations(MIGRATION_1_3);
        builder.addMigrations(MIGRATION_2_3);
        builder.addMigrations(MIGRATION_1_4);
        builder.addMigrations(MIGRATION_2_4);
        builder.addMigrations(MIGRATION_3_4);
        builder.addMigrations(MIGRATION_4_5);
        builder.addMigrations(MIGRATION_5_6);
        builder.addMigrations(MIGRATION_6_7);

        builder.addMigrations(MIGRATION_7_8);
        builder.addMigrations(MIGRATION_8_9);
        builder.addMigrations(MIGRATION_9_10);
        builder.addMigrations(MIGRATION_10_11);
        database = builder.build();
    }
}

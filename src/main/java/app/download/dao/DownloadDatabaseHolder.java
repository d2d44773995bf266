package app.download.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.room.g_2;
import androidx.room.u_2;

import app.database.migration.DatabaseMigration;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Holds one process-wide Room database named "download-db", created on the first getInstance call.
 */
public final class DownloadDatabaseHolder {
    public static Context appContext;
    /**
     * Stays 2 until a database is built, then holds the version read from it.
     */
    public static int version = 2;

    /**
     * The first two arguments are the from and to versions; direct jumps such as 1 to 4 sit
     * alongside single steps, so Room can take the shorter path.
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

    public static DownloadDatabaseHolder getInstance(Context context) {
        // The application context is stored, not the caller's, so the static field does not hold
        // on to an activity.
        appContext = context.getApplicationContext();
        if (instance == null) {
            DownloadDatabaseHolder holder = new DownloadDatabaseHolder();
            // Each failure path tries one more build; if that throws too, the exception escapes,
            // instance stays null and the next call starts over.
            try {
                holder.buildDatabase(appContext);
            } catch (SQLiteException e) {
                holder.buildDatabase(appContext);
            } catch (IllegalStateException e) {
                // This path registers the same migrations as buildDatabase; a new migration has to
                // be added to both lists.
                u_2 builder = g_2.b(appContext, DownLoadDatabase.class, "download-db");
                builder.l = false;
                builder.m_3 = true;
                builder.a(MIGRATION_1_2);
                builder.a(MIGRATION_1_3);
                builder.a(MIGRATION_2_3);
                builder.a(MIGRATION_1_4);
                builder.a(MIGRATION_2_4);
                builder.a(MIGRATION_3_4);

                builder.a(MIGRATION_4_5);
                builder.a(MIGRATION_5_6);
                builder.a(MIGRATION_6_7);

                builder.a(MIGRATION_7_8);
                builder.a(MIGRATION_8_9);
                builder.a(MIGRATION_9_10);
                builder.a(MIGRATION_10_11);
                holder.database = (DownLoadDatabase) builder.b();
            } catch (Exception e) {
                holder.buildDatabase(appContext);
            }
            version = holder.database.g().getDatabase().database.getVersion();
            instance = holder;
        }
        return instance;
    }

    public DownloadDao getDao() {
        if (database != null) {
            return database.downloadDao();
        }
        // Falls back to the shared instance when this holder has no database.
        return DownloadDatabaseHolder.getInstance(appContext).getDao();
    }

    public void buildDatabase(Context context) {
        u_2 builder = g_2.b(context, DownLoadDatabase.class, "download-db");
        builder.a(MIGRATION_1_2);
        builder.a(MIGRATION_1_3);
        builder.a(MIGRATION_2_3);
        builder.a(MIGRATION_1_4);
        builder.a(MIGRATION_2_4);
        builder.a(MIGRATION_3_4);
        builder.a(MIGRATION_4_5);
        builder.a(MIGRATION_5_6);
        builder.a(MIGRATION_6_7);

        builder.a(MIGRATION_7_8);
        builder.a(MIGRATION_8_9);
        builder.a(MIGRATION_9_10);
        builder.a(MIGRATION_10_11);
        database = (DownLoadDatabase) builder.b();
    }
}

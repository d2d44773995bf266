/*
 * Reads and writes MakeupCombBundle rows, each holding a bundle file name, an optional path and a
 * MakeupState. A lookup by file name builds a MakeupBundleEntity from the first matching row.
 * insert writes a bundle through the paired insert and update adapters inside one transaction.
 * State is kept as its enum name in a text column, and stateToString and stringToState convert it
 * both ways, rejecting anything they do not list.
 */
package app.makeup.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.RoomDatabase;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.download.dao.EntityInsertAdapter;


import com.fenvaro.camera.makeup.core.MakeupState;
import com.fenvaro.camera.makeup.data.AppDatabase_Impl;

import makeup.entity.MakeupBundleEntity;

public final class MakeupCombBundleDao implements CombBundleDao {
    public final AppDatabase_Impl database;

    public final EntityUpsertionAdapter<Object> upsertHelper;

    public static String stateToString(MakeupCombBundleDao owner, MakeupState state) {
        // A null state throws NullPointerException from the switch before any case is checked.
        switch (state) {
            case STATE_NONE: return "STATE_NONE";
            case STATE_LOCAL: return "STATE_LOCAL";
            case STATE_REMOTE: return "STATE_REMOTE";
            case STATE_DOWNLOADING: return "STATE_DOWNLOADING";
            case STATE_DOWNLOADED: return "STATE_DOWNLOADED";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + state);
        }
    }

    public MakeupCombBundleDao(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        new MakeupEntityWriter(appDatabase_Impl, 2);
        new MakeupEntityWriter(appDatabase_Impl, 3);
        this.upsertHelper = new EntityUpsertionAdapter<Object>(new CombBundleInsertAdapter(this, appDatabase_Impl), new CombBundleUpdateAdapter(this, appDatabase_Impl));
        new EntityInsertAdapter(appDatabase_Impl, 4);
        new MakeupEntityWriter(appDatabase_Impl, 4);
    }

    public final MakeupBundleEntity findByFileName(String str) {
        MakeupBundleEntity makeupBundleEntity;
        // The statement comes from Room's shared query pool and must be released after use, which
        // the finally below does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT * FROM MakeupCombBundle WHERE fileName=?\n        ", 1);
        query.bindString(1, str);
        // Room's guard against running this blocking query inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            // Only the first row is read: no match returns null, and duplicate file names yield
            // whichever row comes first.
            if (cursor.moveToFirst()) {
                // A state text that is not listed, such as lowercase state_local, makes
                // stringToState throw.
                makeupBundleEntity = new MakeupBundleEntity(cursor.getInt(idIndex), cursor.getString(fileNameIndex), cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex), stringToState(cursor.getString(stateIndex)));
            } else {
                makeupBundleEntity = null;
            }
            return makeupBundleEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public final void insert(MakeupBundleEntity makeupBundleEntity) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Insert first; on a constraint conflict fall back to an update.
            this.upsertHelper.upsert(makeupBundleEntity);
            db.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure; without the success mark, a failed upsert is
            // rolled back.
            db.endTransaction();
        }
    }

    public static MakeupState stringToState(String string) {
        // Matching is exact and case-sensitive, and a null string throws NullPointerException from
        // the switch.
        switch (string) {
            case "STATE_NONE":
                return MakeupState.STATE_NONE;
            case "STATE_LOCAL":
                return MakeupState.STATE_LOCAL;
            case "STATE_DOWNLOADED":
                return MakeupState.STATE_DOWNLOADED;
            case "STATE_REMOTE":
                return MakeupState.STATE_REMOTE;
            case "STATE_DOWNLOADING":
                return MakeupState.STATE_DOWNLOADING;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(string));
        }
    }
}

/*
 * Runs a prepared Room query for LookEntity data as a Callable on the holder's database. Kind 0
 * reads a single integer, and any other kind maps every row to a LookEntity list. The scalar path
 * releases its statement right after one use. The list path keeps its statement and leaves the
 * release to finalize.
 */
package app.makeup.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import makeup.entity.LookEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class LookQueryTask implements Callable {
    public final RoomSQLiteQuery statement;

    public final DaoHolder owner;

    public final int kind;

    public LookQueryTask(DaoHolder daoHolder, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.statement = query;
        this.owner = daoHolder;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                Cursor cursor = DBUtil.query(this.owner.database, this.statement, false, null);
                try {
                    // Null when the result has no rows or the first column is NULL; a first value
                    // of 5 returns Integer 5.
                    Integer valueOf = cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                    return valueOf;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            default:
                Cursor listCursor = DBUtil.query(this.owner.database, this.statement, false, null);
                try {
                    // Columns are found by name, so their order in the SELECT does not matter, and
                    // a missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "name");
                    int lookJsonIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "lookJson");
                    ArrayList list = new ArrayList(listCursor.getCount());
                    while (listCursor.moveToNext()) {
                        list.add(new LookEntity(listCursor.getInt(idIndex), listCursor.getString(nameIndex), listCursor.getString(lookJsonIndex)));
                    }
                    return list;
                } finally {
                    listCursor.close();
                }
        }
    }

    // The list query keeps its statement open across calls; it is released here.
    @Override
    public void finalize() throws Throwable {
        // Kind 0 already released its statement in call(), so only kind 1 releases here.
        if (this.kind == 1) {
            this.statement.release();
        } else {
            super.finalize();
        }
    }
}

/*
 * Maps one Room query result on the StickerDatabase's database to sticker entities. Every column
 * is found by name with getColumnIndexOrThrow, so a result missing a column throws instead of
 * reading the wrong field. The finally block runs on the early returns and on exceptions too, so
 * the cursor is closed and the statement released on every path.
 */
package app.makeup.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity;

import makeup.entity.StickerEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads sticker-table rows of the app database: kind 9 the first stickerBean row (or null),
 * kind 10 the first stickerCategory row (or null), any other kind every stickerBean row as a list.
 * The query is released after its one run.
 */
public final class StickerQueryCallable implements Callable<Object> {
    public final StickerDatabase dao;
    public final RoomSQLiteQuery statement;
    public final int kind;

    public StickerQueryCallable(StickerDatabase dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Queried without copying the cursor and without a cancellation signal.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Only the first row is read; any later rows are ignored.
            if (kind == 10) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                return new StickerCategoryEntity(
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "title")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "category_order")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sticker_count")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_new_or_update")) != 0);
            }
            if (kind == 9) {
                return cursor.moveToFirst() ? readSticker(cursor) : null;
            }
            // moveToNext starts before the first row and so visits each row once; an empty result
            // gives an empty list, not null.
            ArrayList<StickerEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readSticker(cursor));
            }
            return list;
        } finally {
            // The cursor is closed before the statement is released.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Shared by kind 9 and the list case; integer flags become true for any non-zero value, and
     * the description is set after construction because the constructor does not take it.
     */
    private static StickerEntity readSticker(Cursor cursor) {
        StickerEntity entity = new StickerEntity(
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sticker_id")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "category_name")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "bundle_type")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "bundle_name")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "icon_path")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_pro")) != 0,
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "inner_order")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_count")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "download_status")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_new_or_update")) != 0);
        entity.setDescription(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "description")));
        return entity;
    }
}

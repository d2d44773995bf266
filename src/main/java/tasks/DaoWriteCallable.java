package tasks;

import androidx.room.RoomDatabase;

import app.makeup.db.StickerDatabase;

import java.util.concurrent.Callable;

/**
 * Writes one sticker-table row of the app database in a transaction: kind 5 a stickerCategory
 * row, kind 6 a stickerBean row. With insert false the stored row is updated, with insert true the
 * entity is inserted (replacing a row with the same key).
 */
public final class DaoWriteCallable implements Callable<Object> {
    public final StickerDatabase dao;
    public final int kind;
    public final Object entity;
    public final boolean insert;

    public DaoWriteCallable(StickerDatabase dao, int kind, Object entity, boolean insert) {
        this.dao = dao;
        this.kind = kind;
        this.entity = entity;
        this.insert = insert;
    }

    @Override
    public Object call() {
        RoomDatabase database = dao.database;
        database.beginTransaction();
        try {
            if (kind == 5) {
                if (insert) {
                    dao.categoryInsertAdapter.insert(entity);
                } else {
                    dao.categoryUpdateAdapter.handle(entity);
                }
            } else {
                if (insert) {
                    dao.stickerInsertAdapter.insert(entity);
                } else {
                    dao.stickerUpdateAdapter.handle(entity);
                }
            }
            database.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}

/*
 * Writes one LookEntity inside a Room transaction on the holder's database, as a Callable. Kind 0
 * deletes the row by id through the holder's delete adapter, and any other kind upserts it. Both
 * paths commit only after the adapter returns. On failure they end the transaction without
 * committing and rethrow; on success they return kotlin Unit.
 */
package app.makeup.db;

import android.database.sqlite.SQLiteConstraintException;

import androidx.room.RoomDatabase;


import makeup.entity.LookEntity;

import java.util.concurrent.Callable;

public final class EntityWriteTask implements Callable {
    public final LookEntity entity;

    public final DaoHolder owner;

    public final int kind;

    public EntityWriteTask(DaoHolder daoHolder, LookEntity lookEntity, int kind) {
        this.kind = kind;
        this.owner = daoHolder;
        this.entity = lookEntity;
    }

    @Override
    public final Object call() {
        // Any nonzero kind, not only 1, takes the upsert path.
        if (this.kind != 0) {
            RoomDatabase database = this.owner.database;
            database.beginTransaction();
            try {
                // Insert first; on a constraint conflict fall back to an update.
                this.owner.upsertHelper.upsert(this.entity);
                database.setTransactionSuccessful();
                kotlin.Unit result = kotlin.Unit.INSTANCE;
                database.endTransaction();
                return result;
            } catch (Throwable th) {
                // No success mark was set, so ending here rolls the write back.
                database.endTransaction();
                throw th;
            }
        } else {
            RoomDatabase database = this.owner.database;
            database.beginTransaction();
            try {
                this.owner.deleteAdapter.handle(this.entity);
                database.setTransactionSuccessful();
                kotlin.Unit result = kotlin.Unit.INSTANCE;
                database.endTransaction();
                return result;
            } catch (Throwable th2) {
                database.endTransaction();
                throw th2;
            }
        }
    }
}

/*
 * Runs one batch write for the sticker database as a Callable, wrapping a single adapter call over
 * the whole list in a Room transaction. The kind number picks the work: 0 inserts stickers, 1
 * deletes categories, 2 deletes stickers, 3 updates categories, 4 updates stickers, and any other
 * value inserts categories. Each branch begins a transaction, hands the list to the adapter, marks
 * success and ends the transaction, so the batch commits or rolls back as one unit. The result is
 * always kotlin Unit, and a failure is rethrown to the caller.
 */
package app.makeup.db;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class BatchWriteTask implements Callable {
    /**
     * The list is passed to the adapter as given, and one task writes all of it in a single
     * transaction.
     */
    public final ArrayList items;

    public final StickerDatabase owner;

    public final int kind;

    public BatchWriteTask(StickerDatabase stickerDatabase, ArrayList arrayList, int kind) {
        this.kind = kind;
        this.owner = stickerDatabase;
        this.items = arrayList;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                RoomDatabase database = this.owner.database;
                database.beginTransaction();
                try {
                    this.owner.stickerInsertAdapter.insert(this.items);
                    // Setting the success mark before endTransaction is what commits; if the
                    // adapter throws, this line is skipped.
                    database.setTransactionSuccessful();
                    kotlin.Unit result = kotlin.Unit.INSTANCE;
                    database.endTransaction();
                    return result;
                } catch (Throwable th) {
                    // Ending without the success mark rolls back every row the adapter wrote in
                    // this batch, then the same throwable propagates.
                    database.endTransaction();
                    throw th;
                }
            case 1:
                RoomDatabase database2 = this.owner.database;
                database2.beginTransaction();
                try {
                    this.owner.categoryDeleteAdapter.handleMultiple(this.items);
                    database2.setTransactionSuccessful();
                    kotlin.Unit result2 = kotlin.Unit.INSTANCE;
                    database2.endTransaction();
                    return result2;
                } catch (Throwable th2) {
                    database2.endTransaction();
                    throw th2;
                }
            case 2:
                RoomDatabase database3 = this.owner.database;
                database3.beginTransaction();
                try {
                    this.owner.stickerDeleteAdapter.handleMultiple(this.items);
                    database3.setTransactionSuccessful();
                    kotlin.Unit result3 = kotlin.Unit.INSTANCE;
                    database3.endTransaction();
                    return result3;
                } catch (Throwable th3) {
                    database3.endTransaction();
                    throw th3;
                }
            case 3:
                RoomDatabase database4 = this.owner.database;
                database4.beginTransaction();
                try {
                    this.owner.categoryUpdateAdapter.handleMultiple(this.items);
                    database4.setTransactionSuccessful();
                    kotlin.Unit result4 = kotlin.Unit.INSTANCE;
                    database4.endTransaction();
                    return result4;
                } catch (Throwable th4) {
                    database4.endTransaction();
                    throw th4;
                }
            case 4:
                RoomDatabase database5 = this.owner.database;
                database5.beginTransaction();
                try {
                    this.owner.stickerUpdateAdapter.handleMultiple(this.items);
                    database5.setTransactionSuccessful();
                    kotlin.Unit result5 = kotlin.Unit.INSTANCE;
                    database5.endTransaction();
                    return result5;
                } catch (Throwable th5) {
                    database5.endTransaction();
                    throw th5;
                }
            // Reached by any kind outside 0 to 4, for example 5 or -1.
            default:
                RoomDatabase database6 = this.owner.database;
                database6.beginTransaction();
                try {
                    this.owner.categoryInsertAdapter.insert(this.items);
                    database6.setTransactionSuccessful();
                    kotlin.Unit result6 = kotlin.Unit.INSTANCE;
                    database6.endTransaction();
                    return result6;
                } catch (Throwable th6) {
                    database6.endTransaction();
                    throw th6;
                }
        }
    }
}

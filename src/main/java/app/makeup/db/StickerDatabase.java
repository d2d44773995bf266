package app.makeup.db;

import androidx.room.RoomDatabase;

import app.download.dao.EntityInsertAdapter;

/**
 * Sticker and sticker-category writes of the app database: the adapters BatchWriteTask runs over a
 * list.
 */
public final class StickerDatabase {
    public final RoomDatabase database;

    public final EntityInsertAdapter stickerInsertAdapter;

    public final EntityInsertAdapter categoryInsertAdapter;

    public final MakeupEntityWriter categoryDeleteAdapter;

    public final MakeupEntityWriter stickerDeleteAdapter;

    public final MakeupEntityWriter categoryUpdateAdapter;

    public final MakeupEntityWriter stickerUpdateAdapter;

    public StickerDatabase(RoomDatabase database) {
        this.database = database;
        // EntityInsertAdapter kind 6 inserts stickerBean rows and kind 5 stickerCategory rows;
        // MakeupEntityWriter kinds 5 to 8 delete and update them.
        this.stickerInsertAdapter = new EntityInsertAdapter(database, 6);
        this.categoryInsertAdapter = new EntityInsertAdapter(database, 5);
        this.categoryDeleteAdapter = new MakeupEntityWriter(database, 5);
        this.stickerDeleteAdapter = new MakeupEntityWriter(database, 6);
        this.categoryUpdateAdapter = new MakeupEntityWriter(database, 7);
        this.stickerUpdateAdapter = new MakeupEntityWriter(database, 8);
    }
}

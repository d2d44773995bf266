/*
 * Writes the download catalogue through Room insertion adapters and reads it through
 * StickerQueryTask or through cursor code in this class. Every adapter binds the nine shared
 * BaseItem columns first, at indexes 1 to 9 via bindBase, and its table's own columns from 10 on.
 * Because of that, the column list in each createQuery and the bind indexes must stay in step.
 * Most writes are INSERT OR REPLACE, so the update methods make the same calls as the inserts,
 * while a few OR ABORT adapters make an insert fail on an existing id. Each public call blocks and
 * runs one transaction or one query.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.BaseItem;
import model.CutoutBackground;
import model.DownloadGroupItem;
import model.DownloadItem;
import model.EditorGroupItem;
import model.EditorItem;
import model.Font;
import model.FreeBackground;
import model.PosterCover;
import model.SplicingCover;
import model.MosaicItem;
import model.SplicingItem;

import java.util.List;

/**
 * The DAO of "download-db" (written in the form Room's annotation processor generates): sticker
 * groups and stickers, free backgrounds, poster and splicing templates, cut-out backgrounds,
 * mosaics and fonts. Row mapping is shared with {@link StickerQueryTask}.
 */
public final class DownloadDao {
    public final RoomDatabase database;
    /**
     * These eight adapters all use INSERT OR REPLACE, so writing an id that already exists
     * overwrites that whole row.
     */
    public final EntityInsertionAdapter<EditorGroupItem> stickerGroupInsertionAdapter;
    public final EntityInsertionAdapter<EditorItem> stickerInsertionAdapter;
    public final EntityInsertionAdapter<DownloadItem> freeStickerInsertionAdapter;
    public final EntityInsertionAdapter<DownloadGroupItem> posterStickerInsertionAdapter;
    public final EntityInsertionAdapter<SplicingItem> splicingStickerInsertionAdapter;
    public final EntityInsertionAdapter<CutoutBackground> cutoutBackgroundInsertionAdapter;
    public final EntityInsertionAdapter<MosaicItem> mosaicInsertionAdapter;
    public final EntityInsertionAdapter<Font> fontInsertionAdapter;
    /** Inserts a Sticker row and fails on an id that is already stored (OR ABORT). */
    public final EntityInsertionAdapter<EditorItem> editorItemInsertionAdapter;
    /**
     * Deletes a Sticker row by id only.
     */
    public final EntityDeletionOrUpdateAdapter<EditorItem> editorItemDeletionAdapter;
    /** OR ABORT inserts of the poster, free-background and splicing rows (see EntityInsertAdapter kind 0). */
    public final EntityInsertionAdapter<DownloadGroupItem> posterStickerAbortAdapter;
    public final EntityInsertionAdapter<DownloadItem> freeStickerAbortAdapter;
    public final EntityInsertAdapter splicingStickerAbortAdapter;
    /**
     * The group (cover) adapters share CoverAdapter and differ only in their table and type
     * column.
     */
    public final EntityInsertionAdapter<PosterCover> posterCoverInsertionAdapter;
    public final EntityInsertionAdapter<SplicingCover> splicingCoverInsertionAdapter;
    public final EntityInsertionAdapter<FreeBackground> freeBackgroundInsertionAdapter;

    /** Binds the nine shared columns, starting at index start. */
    static void bindBase(SupportSQLiteStatement statement, BaseItem item, int start) {
        // The bind order here fixes the shared column order of BASE_COLUMNS. downloaded is stored
        // as 1 or 0.
        statement.bindLong(start, item.id);
        bindText(statement, start + 1, item.fileName);
        bindText(statement, start + 2, item.downloadPath);
        statement.bindLong(start + 3, item.downloaded ? 1L : 0L);
        bindText(statement, start + 4, item.localPath);
        bindText(statement, start + 5, item.groupName);
        bindText(statement, start + 6, item.downloadType);
        bindText(statement, start + 7, item.thumbPath);
        bindText(statement, start + 8, item.versionCode);
    }

    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        // bindString is only ever given a non-null value; a null string is bound as SQL NULL
        // instead.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    static void bindSticker(SupportSQLiteStatement statement, EditorItem entity) {
        // Sticker's own columns start at 10, right after the nine that bindBase fills. Both the
        // replace and the abort Sticker adapters use this method, so they write identical rows.
        bindBase(statement, entity, 1);
        statement.bindLong(10, entity.type);
        statement.bindLong(11, entity.position);
        statement.bindLong(12, entity.lastClickTime);
        statement.bindLong(13, entity.clickCount);
        statement.bindLong(14, entity.isSvg ? 1L : 0L);
    }

    static void bindFreeSticker(SupportSQLiteStatement statement, DownloadItem entity) {
        // Shared by the FreeSticker replace and abort adapters, so both write the same 15 columns.
        bindBase(statement, entity, 1);
        statement.bindLong(10, entity.freeType);
        statement.bindLong(11, entity.position);
        statement.bindLong(12, entity.needPay ? 1L : 0L);
        statement.bindLong(13, entity.progress);
        statement.bindLong(14, entity.downloadState);
        statement.bindLong(15, entity.isHot ? 1L : 0L);
    }

    static void bindPosterSticker(SupportSQLiteStatement statement, DownloadGroupItem entity) {
        // Shared by the PosterSticker replace and abort adapters. It binds the same six extra
        // columns as bindFreeSticker, with posterType in place of freeType.
        bindBase(statement, entity, 1);
        statement.bindLong(10, entity.posterType);
        statement.bindLong(11, entity.position);
        statement.bindLong(12, entity.needPay ? 1L : 0L);
        statement.bindLong(13, entity.progress);
        statement.bindLong(14, entity.downloadState);
        statement.bindLong(15, entity.isHot ? 1L : 0L);
    }

    /**
     * Nine names, matching bindBase's indexes 1 to 9. Each createQuery appends its own columns and
     * needs one ? per name.
     */
    static final String BASE_COLUMNS = "`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`";

    public DownloadDao(@NonNull RoomDatabase database) {
        this.database = database;
        this.stickerGroupInsertionAdapter = new EntityInsertionAdapter<EditorGroupItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // 9 shared plus 11 own columns gives 20 placeholders, bound 1 to 20 below.
                return "INSERT OR REPLACE INTO `StickerGroup` (" + BASE_COLUMNS + ",`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, EditorGroupItem entity) {
                bindBase(statement, entity, 1);
                // storeImg opens the group's own columns at index 10, in the same order as the
                // column list above.
                bindText(statement, 10, entity.storeImg);
                statement.bindLong(11, entity.needPay ? 1L : 0L);
                statement.bindLong(12, entity.type);
                statement.bindLong(13, entity.position);
                bindText(statement, 14, entity.bgColor);
                bindText(statement, 15, entity.enName);
                statement.bindLong(16, entity.downloadTime);
                statement.bindLong(17, entity.shopPosition);
                bindText(statement, 18, entity.displayImg);
                bindText(statement, 19, entity.modelImg);
                statement.bindLong(20, entity.stickerSize);
            }
        };
        this.stickerInsertionAdapter = new EntityInsertionAdapter<EditorItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // 9 shared plus 5 own columns gives 14 placeholders, which bindSticker fills.
                return "INSERT OR REPLACE INTO `Sticker` (" + BASE_COLUMNS + ",`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, EditorItem entity) {
                bindSticker(statement, entity);
            }
        };
        this.freeStickerInsertionAdapter = new EntityInsertionAdapter<DownloadItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // 9 shared plus 6 own columns gives 15 placeholders.
                return "INSERT OR REPLACE INTO `FreeSticker` (" + BASE_COLUMNS + ",`freeType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, DownloadItem entity) {
                bindFreeSticker(statement, entity);
            }
        };
        this.posterStickerInsertionAdapter = new EntityInsertionAdapter<DownloadGroupItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // 9 + 6 = 15 placeholders, the same shape as FreeSticker but with posterType.
                return "INSERT OR REPLACE INTO `PosterSticker` (" + BASE_COLUMNS + ",`posterType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, DownloadGroupItem entity) {
                bindPosterSticker(statement, entity);
            }
        };
        this.splicingStickerInsertionAdapter = new EntityInsertionAdapter<SplicingItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // 9 + 7 = 16 placeholders, with isSvg last at index 16.
                return "INSERT OR REPLACE INTO `SplicingSticker` (" + BASE_COLUMNS + ",`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, SplicingItem entity) {
                bindBase(statement, entity, 1);
                statement.bindLong(10, entity.splicingType);
                statement.bindLong(11, entity.position);
                statement.bindLong(12, entity.needPay ? 1L : 0L);
                statement.bindLong(13, entity.progress);
                statement.bindLong(14, entity.downloadState);
                statement.bindLong(15, entity.isHot ? 1L : 0L);
                statement.bindLong(16, entity.isSvg ? 1L : 0L);
            }
        };
        this.cutoutBackgroundInsertionAdapter = new EntityInsertionAdapter<CutoutBackground>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // 9 + 10 = 19 placeholders; width and height are the last two, at 18 and 19.
                return "INSERT OR REPLACE INTO `CutoutBackground` (" + BASE_COLUMNS + ",`cutoutBackgroundType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`thumbHigh`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, CutoutBackground entity) {
                bindBase(statement, entity, 1);
                statement.bindLong(10, entity.cutoutBackgroundType);
                statement.bindLong(11, entity.position);
                statement.bindLong(12, entity.needPay ? 1L : 0L);
                statement.bindLong(13, entity.progress);
                statement.bindLong(14, entity.downloadState);
                statement.bindLong(15, entity.isHot ? 1L : 0L);
                bindText(statement, 16, entity.cutoutGroupName);
                bindText(statement, 17, entity.thumbHigh);
                statement.bindLong(18, entity.width);
                statement.bindLong(19, entity.height);
            }
        };
        this.mosaicInsertionAdapter = new EntityInsertionAdapter<MosaicItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // 9 + 8 = 17 placeholders; mosaicId is bound last, at 17.
                return "INSERT OR REPLACE INTO `Mosaic` (" + BASE_COLUMNS + ",`mosaicType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`mosaicHeightThumb`,`mosaicId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, MosaicItem entity) {
                bindBase(statement, entity, 1);
                statement.bindLong(10, entity.mosaicType);
                statement.bindLong(11, entity.position);
                statement.bindLong(12, entity.needPay ? 1L : 0L);
                statement.bindLong(13, entity.progress);
                statement.bindLong(14, entity.downloadState);
                statement.bindLong(15, entity.isHot ? 1L : 0L);
                bindText(statement, 16, entity.mosaicHeightThumb);
                statement.bindLong(17, entity.mosaicId);
            }
        };
        this.fontInsertionAdapter = new EntityInsertionAdapter<Font>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // 9 + 8 = 17 placeholders; fontName is bound last, at 17.
                return "INSERT OR REPLACE INTO `Font` (" + BASE_COLUMNS + ",`fontType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`shopPosition`,`fontName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, Font entity) {
                bindBase(statement, entity, 1);
                statement.bindLong(10, entity.fontType);
                statement.bindLong(11, entity.position);
                statement.bindLong(12, entity.needPay ? 1L : 0L);
                statement.bindLong(13, entity.progress);
                statement.bindLong(14, entity.downloadState);
                statement.bindLong(15, entity.isHot ? 1L : 0L);
                statement.bindLong(16, entity.shopPosition);
                bindText(statement, 17, entity.fontName);
            }
        };
        this.editorItemInsertionAdapter = new EntityInsertionAdapter<EditorItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // Same columns and binding as stickerInsertionAdapter. Only the conflict rule
                // differs: a duplicate id throws instead of replacing the row.
                return "INSERT OR ABORT INTO `Sticker` (" + BASE_COLUMNS + ",`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, EditorItem entity) {
                bindSticker(statement, entity);
            }
        };
        this.editorItemDeletionAdapter = new EntityDeletionOrUpdateAdapter<EditorItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // Only the id is bound, so any EditorItem carrying the right id deletes the row.
                return "DELETE FROM `Sticker` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, EditorItem entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.posterStickerAbortAdapter = new EntityInsertionAdapter<DownloadGroupItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // OR ABORT counterpart of posterStickerInsertionAdapter, sharing
                // bindPosterSticker.
                return "INSERT OR ABORT INTO `PosterSticker` (" + BASE_COLUMNS + ",`posterType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, DownloadGroupItem entity) {
                bindPosterSticker(statement, entity);
            }
        };
        this.freeStickerAbortAdapter = new EntityInsertionAdapter<DownloadItem>(database) {
            @NonNull
            @Override
            protected String createQuery() {
                // OR ABORT counterpart of freeStickerInsertionAdapter, sharing bindFreeSticker.
                return "INSERT OR ABORT INTO `FreeSticker` (" + BASE_COLUMNS + ",`freeType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, DownloadItem entity) {
                bindFreeSticker(statement, entity);
            }
        };
        this.splicingStickerAbortAdapter = new EntityInsertAdapter(database, 0);
        // Each cover adapter supplies only the value of its type column; CoverAdapter builds the
        // SQL and binds everything else.
        this.posterCoverInsertionAdapter = new CoverAdapter<PosterCover>(database, "PosterGroup", "posterType") {
            @Override
            int type(PosterCover entity) {
                return entity.posterType;
            }
        };
        this.splicingCoverInsertionAdapter = new CoverAdapter<SplicingCover>(database, "SplicingGroup", "splicingType") {
            @Override
            int type(SplicingCover entity) {
                return entity.splicingType;
            }
        };
        this.freeBackgroundInsertionAdapter = new CoverAdapter<FreeBackground>(database, "FreeGroup", "freeType") {
            @Override
            int type(FreeBackground entity) {
                return entity.freeType;
            }
        };
    }

    /** OR REPLACE insert of a group (cover) row; the group tables differ only in the type column. */
    abstract static class CoverAdapter<T extends BaseItem> extends EntityInsertionAdapter<T> {
        /**
         * Name of the group table, spliced into the SQL between backquotes.
         */
        final String table;
        final String typeColumn;

        CoverAdapter(RoomDatabase database, String table, String typeColumn) {
            super(database);
            this.table = table;
            this.typeColumn = typeColumn;
        }

        abstract int type(T entity);

        @NonNull
        @Override
        protected String createQuery() {
            // 9 shared plus 6 own columns gives 15 placeholders. The type column comes third among
            // the own columns, at index 12.
            return "INSERT OR REPLACE INTO `" + table + "` (" + BASE_COLUMNS + ",`storeImg`,`needPay`,`" + typeColumn + "`,`position`,`bgColor`,`enName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(@NonNull SupportSQLiteStatement statement, T entity) {
            bindBase(statement, entity, 1);
            String storeImg;
            boolean needPay;
            int position;
            String bgColor;
            String enName;
            // The entity's class decides where the fields come from. Any T that is neither
            // PosterCover nor SplicingCover is cast to FreeBackground, and that cast throws
            // ClassCastException for any other class.
            if (entity instanceof PosterCover) {
                PosterCover c = (PosterCover) entity;
                storeImg = c.storeImg; needPay = c.needPay; position = c.position; bgColor = c.bgColor; enName = c.enName;
            } else if (entity instanceof SplicingCover) {
                SplicingCover c = (SplicingCover) entity;
                storeImg = c.storeImg; needPay = c.needPay; position = c.position; bgColor = c.bgColor; enName = c.enName;
            } else {
                FreeBackground c = (FreeBackground) entity;
                storeImg = c.storeImg; needPay = c.needPay; position = c.position; bgColor = c.bgColor; enName = c.enName;
            }
            bindText(statement, 10, storeImg);
            statement.bindLong(11, needPay ? 1L : 0L);
            // The value comes from the subclass's type(), which returns the matching posterType,
            // splicingType or freeType field.
            statement.bindLong(12, type(entity));
            statement.bindLong(13, position);
            bindText(statement, 14, bgColor);
            bindText(statement, 15, enName);
        }
    }

    private <T> void insertInTransaction(EntityInsertionAdapter<T> adapter, T entity) {
        // Room's check that this blocking call does not run inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // row back before the exception leaves.
            adapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insertStickerGroupEntity(EditorGroupItem entity) {
        // Goes through the OR REPLACE adapter, so a group with a stored id overwrites that row.
        insertInTransaction(stickerGroupInsertionAdapter, entity);
    }

    public void insertStickerEntity(EditorItem entity) {
        insertInTransaction(stickerInsertionAdapter, entity);
    }

    /**
     * All stickers go in one transaction, so one failure keeps none of them.
     */
    public void insertStickerEntities(List<EditorItem> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            stickerInsertionAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insertFreeStickerEntity(DownloadItem entity) {
        insertInTransaction(freeStickerInsertionAdapter, entity);
    }

    public void insertPosterStickerEntity(DownloadGroupItem entity) {
        insertInTransaction(posterStickerInsertionAdapter, entity);
    }

    public void insertSplicingStickerEntity(SplicingItem entity) {
        // Replaces any SplicingSticker row with the same id, unlike insertSplicingItem, which
        // aborts on it.
        insertInTransaction(splicingStickerInsertionAdapter, entity);
    }

    public void insertCutoutBackground(CutoutBackground entity) {
        insertInTransaction(cutoutBackgroundInsertionAdapter, entity);
    }

    public void insertMosaicEntity(MosaicItem entity) {
        insertInTransaction(mosaicInsertionAdapter, entity);
    }

    /**
     * OR REPLACE insert of one Font row; getFontByDownloadPath reads it back.
     */
    public void insertFont(Font entity) {
        insertInTransaction(fontInsertionAdapter, entity);
    }

    /** Runs a query on this thread through StickerQueryTask and returns its mapped result. */
    private Object run(String sql, String argument, int queryType) {
        // The query gets one slot when an argument is given and none when it is null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argument == null ? 0 : 1);
        if (argument != null) {
            query.bindString(1, argument);
        }
        database.assertNotSuspendingTransaction();
        // queryType tells StickerQueryTask which row mapping to use. Callers read types 2, 5, 11
        // and 14 as lists and types 0, 7 and 10 as single objects.
        return new StickerQueryTask(this, query, queryType).call();
    }

    @SuppressWarnings("unchecked")
    private static <T> T first(Object list) {
        List<T> rows = (List<T>) list;
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    public List<EditorItem> getStickersByGroupName(String groupName) {
        // Every sticker of the group, as a list that may be empty.
        return (List<EditorItem>) run("SELECT * FROM Sticker WHERE groupName = ?", groupName, 2);
    }

    public EditorItem getStickerEntityByDownloadPath(String downloadPath) {
        // When several rows share this path, only the first is returned.
        return first(run("SELECT * FROM Sticker WHERE downloadPath = ?", downloadPath, 2));
    }

    public DownloadItem getFreeStickerEntityByDownloadPath(String downloadPath) {
        return first(run("SELECT * FROM FreeSticker WHERE downloadPath = ?", downloadPath, 5));
    }

    public DownloadGroupItem getPosterStickerEntityByDownloadPath(String downloadPath) {
        // Query type 7 already yields a single item, so no call to first is made here.
        return (DownloadGroupItem) run("SELECT * FROM PosterSticker WHERE downloadPath = ?", downloadPath, 7);
    }

    public SplicingItem getSplicingStickerEntityByDownloadPath(String downloadPath) {
        return (SplicingItem) run("SELECT * FROM SplicingSticker WHERE downloadPath = ?", downloadPath, 10);
    }

    public CutoutBackground getCutoutBackgroundByDownloadPath(String downloadPath) {
        return first(run("SELECT * FROM CutoutBackground WHERE downloadPath = ?", downloadPath, 11));
    }

    public MosaicItem getMosaicByDownloadPath(String downloadPath) {
        return first(run("SELECT * FROM Mosaic WHERE downloadPath = ?", downloadPath, 14));
    }

    /** Live list of every Mosaic row ordered by position. */
    @SuppressWarnings("unchecked")
    public LiveData<List<MosaicItem>> getAllMosaic() {
        // No argument slots, since this SQL has no ?.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Mosaic ORDER BY position", 0);
        StickerQueryTask task = new StickerQueryTask(this, query, 14);
        // The LiveData re-runs the task whenever the Mosaic table changes, and false means the
        // task does not run inside a transaction. The double cast turns the raw LiveData into the
        // typed list.
        return (LiveData<List<MosaicItem>>) (LiveData<?>) database.getInvalidationTracker()
                .createLiveData(new String[]{"Mosaic"}, false, task);
    }

    public Font getFontByDownloadPath(String downloadPath) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Font WHERE downloadPath = ?", 1);
        // A null path binds NULL, and because = NULL matches no row in SQL, the result is then
        // null.
        if (downloadPath == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, downloadPath);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // All indexes are resolved before the cursor moves, so a missing column throws even
            // when no row matches.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            int fontTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fontType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int fontNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fontName");
            // No match gives null; when several rows match, only the first is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The constructor takes id, downloadType and fileName in that order; the remaining
            // columns are set as fields afterwards.
            Font item = new Font(cursor.getLong(idIndex),
                    cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex),
                    cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex));
            item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
            // Booleans are stored as 1 or 0 and read back with != 0.
            item.downloaded = cursor.getInt(downloadedIndex) != 0;
            item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
            item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
            item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
            item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
            item.fontType = cursor.getInt(fontTypeIndex);
            item.position = cursor.getInt(positionIndex);
            item.needPay = cursor.getInt(needPayIndex) != 0;
            item.progress = cursor.getInt(progressIndex);
            item.downloadState = cursor.getInt(downloadStateIndex);
            item.isHot = cursor.getInt(isHotIndex) != 0;
            item.shopPosition = cursor.getInt(shopPositionIndex);
            item.fontName = cursor.isNull(fontNameIndex) ? null : cursor.getString(fontNameIndex);
            return item;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Like run, but binds a long id. The same query types decide whether the result is a list or a
     * single item.
     */
    private Object runById(String sql, long id, int queryType) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        return new StickerQueryTask(this, query, queryType).call();
    }

    /**
     * One transaction covers the whole list, so a failure partway through keeps none of the rows.
     */
    private <T> void writeAll(EntityInsertionAdapter<T> adapter, List<T> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            adapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public EditorGroupItem findEditorGroupItem(long id) {
        // Query type 0 maps StickerGroup rows, and the result is cast to a single item.
        return (EditorGroupItem) runById("SELECT * FROM StickerGroup WHERE id = ?", id, 0);
    }

    public EditorItem findEditorItem(long id) {
        // Read as a list like the other Sticker queries; an id with no row gives null.
        return first(runById("SELECT * FROM Sticker WHERE id = ?", id, 2));
    }

    public DownloadGroupItem findDownloadGroupItem(long id) {
        return (DownloadGroupItem) runById("SELECT * FROM PosterSticker WHERE id = ?", id, 7);
    }

    public SplicingItem findSplicingItem(long id) {
        return (SplicingItem) runById("SELECT * FROM SplicingSticker WHERE id = ?", id, 10);
    }

    public DownloadItem findDownloadItem(long id) {
        // Query type 5 gives a list, as it does for the path lookup, and first takes its head.
        return first(runById("SELECT * FROM FreeSticker WHERE id = ?", id, 5));
    }

    public PosterCover findPosterCover(long id) {
        // findCover picks the class from the type column name, so each caller passes the column
        // that belongs to its table.
        return (PosterCover) findCover("SELECT * FROM PosterGroup WHERE id = ?", "posterType", id);
    }

    public SplicingCover findSplicingCover(long id) {
        return (SplicingCover) findCover("SELECT * FROM SplicingGroup WHERE id = ?", "splicingType", id);
    }

    public FreeBackground findFreeBackground(long id) {
        return (FreeBackground) findCover("SELECT * FROM FreeGroup WHERE id = ?", "freeType", id);
    }

    /** Reads one group (cover) row; the group tables share their columns but the type column. */
    private BaseItem findCover(String sql, String typeColumn, long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Unlike getFontByDownloadPath, columns are looked up only after a row is found, so an
            // empty result returns null without checking any column.
            if (!cursor.moveToFirst()) {
                return null;
            }
            long rowId = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
            String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
            // The one column that differs between the three group tables.
            int type = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, typeColumn));
            String storeImg = string(cursor, "storeImg");
            boolean needPay = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "needPay")) != 0;
            int position = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "position"));
            String bgColor = string(cursor, "bgColor");
            String enName = string(cursor, "enName");
            BaseItem item;
            // typeColumn chooses the class: posterType builds a PosterCover, splicingType a
            // SplicingCover, and any other name a FreeBackground.
            if ("posterType".equals(typeColumn)) {
                PosterCover c = new PosterCover(rowId, downloadType, fileName);
                c.posterType = type; c.storeImg = storeImg; c.needPay = needPay; c.position = position; c.bgColor = bgColor; c.enName = enName;
                item = c;
            } else if ("splicingType".equals(typeColumn)) {
                SplicingCover c = new SplicingCover(rowId, downloadType, fileName);
                c.splicingType = type; c.storeImg = storeImg; c.needPay = needPay; c.position = position; c.bgColor = bgColor; c.enName = enName;
                item = c;
            } else {
                FreeBackground c = new FreeBackground(rowId, downloadType, fileName);
                c.freeType = type; c.storeImg = storeImg; c.needPay = needPay; c.position = position; c.bgColor = bgColor; c.enName = enName;
                item = c;
            }
            // Shared columns that the constructor does not take are set on the base item after the
            // subclass is chosen.
            item.downloadPath = string(cursor, "downloadPath");
            item.downloaded = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "downloaded")) != 0;
            item.localPath = string(cursor, "localPath");
            item.groupName = string(cursor, "groupName");
            item.thumbPath = string(cursor, "thumbPath");
            item.versionCode = string(cursor, "versionCode");
            return item;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private static String string(Cursor cursor, String column) {
        // Throws when the column is absent; a NULL cell becomes null.
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    public void insertEditorGroupItems(List<EditorGroupItem> items) {
        // Goes through the OR REPLACE adapter, so a listed group whose id is already stored
        // overwrites that row.
        writeAll(stickerGroupInsertionAdapter, items);
    }

    public void updateEditorGroupItems(List<EditorGroupItem> items) {
        // Same adapter as the insert, so an existing id is overwritten and a missing one is added.
        writeAll(stickerGroupInsertionAdapter, items);
    }

    public void updateEditorItems(List<EditorItem> items) {
        // An OR REPLACE batch: each listed sticker replaces or creates the row with its id.
        writeAll(stickerInsertionAdapter, items);
    }

    public void updateEditorItem(EditorItem item) {
        // A single item through the replace adapter, in its own transaction.
        insertInTransaction(stickerInsertionAdapter, item);
    }

    public void insertPosterCovers(List<PosterCover> items) {
        // Goes through the cover adapter, which writes the PosterGroup table with posterType as
        // its type column.
        writeAll(posterCoverInsertionAdapter, items);
    }

    public void updatePosterCovers(List<PosterCover> items) {
        // Same as insertPosterCovers; the replace rule makes insert and update one operation.
        writeAll(posterCoverInsertionAdapter, items);
    }

    public void updateDownloadGroupItems(List<DownloadGroupItem> items) {
        // Replace batch on PosterSticker; unlike insertDownloadGroupItem, it never fails on an
        // existing id.
        writeAll(posterStickerInsertionAdapter, items);
    }

    /** Fails when a row with this id exists (OR ABORT); the caller then updates instead. */
    public void insertDownloadGroupItem(DownloadGroupItem item) {
        insertInTransaction(posterStickerAbortAdapter, item);
    }

    public void updateDownloadGroupItem(DownloadGroupItem item) {
        // The replace adapter overwrites the row that the OR ABORT insert would reject.
        insertInTransaction(posterStickerInsertionAdapter, item);
    }

    public void insertSplicingCovers(List<SplicingCover> items) {
        // Writes SplicingGroup with splicingType as the type column, through CoverAdapter.
        writeAll(splicingCoverInsertionAdapter, items);
    }

    public void updateSplicingCovers(List<SplicingCover> items) {
        writeAll(splicingCoverInsertionAdapter, items);
    }

    public void updateSplicingItems(List<SplicingItem> items) {
        // Replace batch on SplicingSticker, through the same adapter as updateSplicingItem.
        writeAll(splicingStickerInsertionAdapter, items);
    }

    /** Fails when a row with this id exists (OR ABORT); the caller then updates instead. */
    public void insertSplicingItem(SplicingItem item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A duplicate id makes insert throw, so the transaction ends without the success mark
            // and nothing is written.
            splicingStickerAbortAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateSplicingItem(SplicingItem item) {
        // Goes through the replace adapter, so it overwrites a row with the same id or adds a new
        // one.
        insertInTransaction(splicingStickerInsertionAdapter, item);
    }

    public void insertFreeBackgrounds(List<FreeBackground> items) {
        // Writes FreeGroup with freeType as the type column, through CoverAdapter.
        writeAll(freeBackgroundInsertionAdapter, items);
    }

    public void updateFreeBackgrounds(List<FreeBackground> items) {
        writeAll(freeBackgroundInsertionAdapter, items);
    }

    public void updateDownloadItems(List<DownloadItem> items) {
        // Replace batch on FreeSticker; every row in the list is written or none are.
        writeAll(freeStickerInsertionAdapter, items);
    }

    /** Fails when a row with this id exists (OR ABORT); the caller then updates instead. */
    public void insertDownloadItem(DownloadItem item) {
        insertInTransaction(freeStickerAbortAdapter, item);
    }

    public void updateDownloadItem(DownloadItem item) {
        // The replace adapter overwrites the FreeSticker row that insertDownloadItem would reject.
        insertInTransaction(freeStickerInsertionAdapter, item);
    }
}

/*
 * A Room insert adapter shared by several tables, where kind, fixed at construction, chooses the
 * table. Room calls createQuery for the INSERT text of the compiled statement, then bind for each
 * entity to fill its placeholders in column order. The conflict clause differs per table.
 * SplicingSticker aborts on conflict. Background, BackgroundGroup, stickerCategory and stickerBean
 * replace the clashing row. LookEntity, MakeupCustomEntity and JsonStringEntity use a plain INSERT
 * with nullif on id.
 */
package app.download.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import background.BackgroundGroupItem;
import background.BackgroundItem;
import app.util.BeanAttrs;
import model.SplicingItem;
import makeup.entity.CharacterEntity;
import makeup.entity.LookEntity;
import makeup.entity.StickerEntity;

import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity;

/**
 * One adapter serves several tables; kind picks both the SQL in createQuery() and the binding in bind(), so the
 * two switches must cover the same cases.
 */
public final class EntityInsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * 0 SplicingSticker, 1 Background, 2 BackgroundGroup, 3 LookEntity, 4 MakeupCustomEntity, 5
     * stickerCategory, 6 stickerBean. Any other value, negative ones included, selects
     * JsonStringEntity.
     */
    public final int kind;

    /**
     * i becomes kind and cannot change afterwards, so one adapter instance inserts into one table
     * only.
     */
    public EntityInsertAdapter(RoomDatabase database, int i) {
        super(database);
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                // With OR ABORT, a row that breaks a key or constraint fails the statement and
                // undoes that statement's changes instead of overwriting anything.
                return "INSERT OR ABORT INTO `SplicingSticker` (`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // With OR REPLACE, a row whose _id already exists deletes the old row and inserts
                // the new one.
                return "INSERT OR REPLACE INTO `Background` (`_id`,`name`,`icon`,`highRes`,`groupName`,`type`,`localPath`) VALUES (?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `BackgroundGroup` (`_id`,`name`,`icon`) VALUES (?,?,?)";
            case 3:
                // nullif(?, 0) yields NULL when the bound id is 0, so an entity with id 0 stores
                // NULL. If id is the INTEGER PRIMARY KEY, SQLite then assigns a fresh rowid; any
                // other id is stored as given.
                return "INSERT INTO `LookEntity` (`id`,`name`,`lookJson`) VALUES (nullif(?, 0),?,?)";
            case 4:
                return "INSERT INTO `MakeupCustomEntity` (`id`,`name`,`customParamsJson`) VALUES (nullif(?, 0),?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `stickerCategory` (`name`,`title`,`category_order`,`sticker_count`,`is_new_or_update`) VALUES (?,?,?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `stickerBean` (`sticker_id`,`category_name`,`bundle_type`,`bundle_name`,`icon_path`,`is_pro`,`inner_order`,`user_count`,`download_status`,`is_new_or_update`,`description`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // Twenty-four columns: id, character_uuid, then one per language code, matched by
                // the twenty-four binds in the default case.
                return "INSERT INTO `JsonStringEntity` (`id`,`character_uuid`,`zh_CN`,`zh_TW`,`zh_HK`,`ar`,`bn`,`de`,`es`,`fr`,`hi`,`_in`,`it`,`ja`,`ko`,`ms`,`pt`,`ru`,`th`,`tr`,`en`,`fil`,`ur`,`vi`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }


    @Override
    public final void bind(SupportSQLiteStatement statement, final Object entity) {
        // Bind indexes are 1-based and follow the column order in createQuery() exactly; changing one side
        // without the other puts values in the wrong columns.
        switch (kind) {
            case 0:
                // The entity's type must match kind; another type throws ClassCastException here.
                SplicingItem splicingItem = (SplicingItem) entity;
                statement.bindLong(1, splicingItem.splicingType);
                statement.bindLong(2, splicingItem.position);
                // Booleans are stored as 1 or 0, so needPay true binds 1.
                statement.bindLong(3, splicingItem.needPay ? 1L : 0L);
                statement.bindLong(4, splicingItem.progress);
                statement.bindLong(5, splicingItem.downloadState);
                statement.bindLong(6, splicingItem.isHot ? 1L : 0L);
                statement.bindLong(7, splicingItem.isSvg ? 1L : 0L);
                statement.bindLong(8, splicingItem.id);
                // Nullable strings bind SQL NULL explicitly, because bindString rejects a Java
                // null.
                if (splicingItem.fileName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, splicingItem.fileName);
                }
                if (splicingItem.downloadPath == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, splicingItem.downloadPath);
                }
                statement.bindLong(11, splicingItem.downloaded ? 1L : 0L);
                if (splicingItem.localPath == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, splicingItem.localPath);
                }
                if (splicingItem.groupName == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, splicingItem.groupName);
                }
                if (splicingItem.downloadType == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, splicingItem.downloadType);
                }
                if (splicingItem.thumbPath == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, splicingItem.thumbPath);
                }
                // Each case returns at its end because the switch has no break statements and
                // would otherwise fall into the next case.
                if (splicingItem.versionCode == null) {
                    statement.bindNull(16);
                    return;
                } else {
                    statement.bindString(16, splicingItem.versionCode);
                    return;
                }
            case 1:
                BackgroundItem background = (BackgroundItem) entity;
                // id goes to _id, so under OR REPLACE an existing row with the same id is
                // replaced.
                statement.bindLong(1, background.id);
                if (background.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, background.name);
                }
                if (background.icon == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, background.icon);
                }
                if (background.highRes == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, background.highRes);
                }
                if (background.groupName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, background.groupName);
                }
                if (background.type == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, background.type);
                }
                if (background.localPath == null) {
                    statement.bindNull(7);
                    return;
                } else {
                    statement.bindString(7, background.localPath);
                    return;
                }
            case 2:
                BackgroundGroupItem group = (BackgroundGroupItem) entity;
                statement.bindLong(1, group.id);
                if (group.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, group.name);
                }
                if (group.icon == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, group.icon);
                }
                return;
            case 3:
                LookEntity look = (LookEntity) entity;
                // An id of 0 becomes NULL through nullif in the SQL. name and lookJson are bound
                // without null checks, so both must be non-null.
                statement.bindLong(1, look.getId());
                statement.bindString(2, look.getName());
                statement.bindString(3, look.getLookJson());
                return;
            case 4:
                throw BeanAttrs.errorFor(entity);
            case 5:
                StickerCategoryEntity category = (StickerCategoryEntity) entity;
                // name and title are bound with bindString without null checks, so neither may be
                // null.
                statement.bindString(1, category.getName());
                statement.bindString(2, category.getTitle());
                statement.bindLong(3, category.getCategoryOrder());
                statement.bindLong(4, category.getStickerCount());
                // isNewOrUpdate true binds 1 and false binds 0.
                statement.bindLong(5, category.isNewOrUpdate ? 1L : 0L);
                return;
            case 6:
                StickerEntity sticker = (StickerEntity) entity;
                // Eleven values, matching the eleven stickerBean columns in createQuery().
                statement.bindLong(1, sticker.getStickerId());
                // None of these string getters is null-checked, so each must return a non-null
                // value.
                statement.bindString(2, sticker.getCategoryName());
                statement.bindString(3, sticker.getBundleType());
                statement.bindString(4, sticker.getBundleName());
                statement.bindString(5, sticker.getIconPath());
                statement.bindLong(6, sticker.isPro() ? 1L : 0L);
                statement.bindLong(7, sticker.getInnerOrder());
                statement.bindLong(8, sticker.userCount);
                // downloadState is stored in the download_status column.
                statement.bindLong(9, sticker.downloadState);
                statement.bindLong(10, sticker.isNewOrUpdate ? 1L : 0L);
                statement.bindString(11, sticker.getDescription());
                return;
            default:
                CharacterEntity character = (CharacterEntity) entity;
                // An id of 0 becomes NULL through nullif. Every string after it is bound without a
                // null check and so must be non-null.
                statement.bindLong(1, character.id);
                // The language fields bind in the column-list order, so _in lands at 12 and vi at
                // 24.
                statement.bindString(2, character.characterUuid);
                statement.bindString(3, character.zhCn);
                statement.bindString(4, character.zhTw);
                statement.bindString(5, character.zhHk);
                statement.bindString(6, character.ar);
                statement.bindString(7, character.bn);
                statement.bindString(8, character.de);
                statement.bindString(9, character.es);
                statement.bindString(10, character.fr);
                statement.bindString(11, character.hi);
                statement.bindString(12, character._in);
                statement.bindString(13, character.it);
                statement.bindString(14, character.ja);
                statement.bindString(15, character.ko);
                statement.bindString(16, character.ms);
                statement.bindString(17, character.pt);
                statement.bindString(18, character.ru);
                statement.bindString(19, character.th);
                statement.bindString(20, character.tr);
                statement.bindString(21, character.en);
                statement.bindString(22, character.fil);
                statement.bindString(23, character.ur);
                statement.bindString(24, character.vi);
                return;
        }
    }
}

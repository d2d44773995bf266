/*
 * Prepares and binds the single-row DELETE and UPDATE statements that Room's deletion-or-update
 * base class runs for LookEntity, MakeupCustomEntity, stickerCategory, stickerBean and
 * JsonStringEntity rows. The caller picks the statement with the kind number given at
 * construction. DaoHolder uses kinds 0 and 1 for looks, and MakeupCombBundleDao builds kinds 2, 3
 * and 4. Room compiles the SQL from createQuery and calls bind for each entity before running the
 * statement.
 */
package app.makeup.db;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity;

import makeup.entity.CharacterEntity;
import makeup.entity.LookEntity;
import makeup.entity.StickerEntity;

import app.util.BeanAttrs;

/**
 * One adapter class serves several tables. kind picks the SQL in createQuery() and the binding in bind(), so
 * both switches must stay aligned case for case.
 */
public final class MakeupEntityWriter extends EntityDeletionOrUpdateAdapter<Object> {

    // Selects which table and statement this adapter prepares and binds.
    public final int kind;
                /**
                 * kind is not range-checked, so any value above 9, or below 0, selects the
                 * JsonStringEntity UPDATE.
                 */
                public MakeupEntityWriter(RoomDatabase database, int kind) {
                    super(database);
                    this.kind = kind;
                }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            // Kinds 0, 2, 5, 6 and 9 are deletes keyed by a single placeholder; all other kinds
            // are updates.
            case 0: return "DELETE FROM `LookEntity` WHERE `id` = ?";
            case 1: return "UPDATE `LookEntity` SET `id` = ?,`name` = ?,`lookJson` = ? WHERE `id` = ?";
            case 2: return "DELETE FROM `MakeupCustomEntity` WHERE `id` = ?";
            // OR ABORT stops this statement on a constraint violation. Since ABORT is also
            // SQLite's default conflict handling, the plain UPDATE of kind 4 behaves the same way.
            case 3: return "UPDATE OR ABORT `MakeupCustomEntity` SET `id` = ?,`name` = ?,`customParamsJson` = ? WHERE `id` = ?";
            case 4: return "UPDATE `MakeupCustomEntity` SET `id` = ?,`name` = ?,`customParamsJson` = ? WHERE `id` = ?";
            // Categories are keyed by their name text, so the matching bind uses bindString rather
            // than bindLong.
            case 5: return "DELETE FROM `stickerCategory` WHERE `name` = ?";
            case 6: return "DELETE FROM `stickerBean` WHERE `sticker_id` = ?";
            // Six placeholders: five SET columns, then the WHERE name.
            case 7: return "UPDATE OR ABORT `stickerCategory` SET `name` = ?,`title` = ?,`category_order` = ?,`sticker_count` = ?,`is_new_or_update` = ? WHERE `name` = ?";
            // Twelve placeholders: eleven SET columns, then the WHERE sticker_id.
            case 8: return "UPDATE OR ABORT `stickerBean` SET `sticker_id` = ?,`category_name` = ?,`bundle_type` = ?,`bundle_name` = ?,`icon_path` = ?,`is_pro` = ?,`inner_order` = ?,`user_count` = ?,`download_status` = ?,`is_new_or_update` = ?,`description` = ? WHERE `sticker_id` = ?";
            case 9: return "DELETE FROM `JsonStringEntity` WHERE `id` = ?";
            // Twenty-five placeholders: twenty-four SET columns, then the WHERE id.
            default: return "UPDATE `JsonStringEntity` SET `id` = ?,`character_uuid` = ?,`zh_CN` = ?,`zh_TW` = ?,`zh_HK` = ?,`ar` = ?,`bn` = ?,`de` = ?,`es` = ?,`fr` = ?,`hi` = ?,`_in` = ?,`it` = ?,`ja` = ?,`ko` = ?,`ms` = ?,`pt` = ?,`ru` = ?,`th` = ?,`tr` = ?,`en` = ?,`fil` = ?,`ur` = ?,`vi` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // Placeholders are bound 1-based in the order they appear in createQuery(). Each UPDATE binds its
        // key twice, once for SET and once for the WHERE clause.
        switch (kind) {
            case 0:
                // The LookEntity id is widened to long for the single WHERE placeholder.
                statement.bindLong(1, (long) ((LookEntity) obj).getId());
                return;
            case 1:
                LookEntity lookEntity = (LookEntity) obj;
                statement.bindLong(1, (long) lookEntity.getId());
                statement.bindString(2, lookEntity.getName());
                statement.bindString(3, lookEntity.getLookJson());
                // A look with id 12 gets 12 at both placeholder 1 and placeholder 4, so row 12 is
                // rewritten in place.
                statement.bindLong(4, (long) lookEntity.getId());
                return;
            case 2:
                // Kinds 2 to 4 bind nothing; they throw whatever BeanAttrs.errorFor builds from
                // the object.
                throw BeanAttrs.errorFor(obj);
            case 3:
                throw BeanAttrs.errorFor(obj);
            case 4:
                throw BeanAttrs.errorFor(obj);
            case 5:
                // The category name fills the only placeholder, the WHERE name.
                statement.bindString(1, ((StickerCategoryEntity) obj).getName());
                return;
            case 6:
                statement.bindLong(1, (long) ((StickerEntity) obj).getStickerId());
                return;
            case 7:
                StickerCategoryEntity stickerCategoryEntity = (StickerCategoryEntity) obj;
                statement.bindString(1, stickerCategoryEntity.getName());
                statement.bindString(2, stickerCategoryEntity.getTitle());
                statement.bindLong(3, stickerCategoryEntity.getCategoryOrder());
                statement.bindLong(4, (long) stickerCategoryEntity.getStickerCount());
                // Booleans are stored as 1 or 0, since SQLite has no boolean column type.
                statement.bindLong(5, (long) (stickerCategoryEntity.isNewOrUpdate ? 1 : 0));
                // Placeholder 6 repeats the name for the WHERE clause, so a category named
                // "animals" rewrites only its own row.
                statement.bindString(6, stickerCategoryEntity.getName());
                return;
            case 8:
                StickerEntity stickerEntity = (StickerEntity) obj;
                statement.bindLong(1, (long) stickerEntity.getStickerId());
                statement.bindString(2, stickerEntity.getCategoryName());
                statement.bindString(3, stickerEntity.getBundleType());
                statement.bindString(4, stickerEntity.getBundleName());
                statement.bindString(5, stickerEntity.getIconPath());
                statement.bindLong(6, (long) (stickerEntity.isPro() ? 1 : 0));
                statement.bindLong(7, (long) stickerEntity.getInnerOrder());
                // userCount and downloadState are read as fields rather than through getters and
                // are widened to long.
                statement.bindLong(8, (long) stickerEntity.userCount);
                statement.bindLong(9, (long) stickerEntity.downloadState);
                statement.bindLong(10, (long) (stickerEntity.isNewOrUpdate ? 1 : 0));
                statement.bindString(11, stickerEntity.getDescription());
                // Placeholder 12 is the WHERE sticker_id, which matches placeholder 1.
                statement.bindLong(12, (long) stickerEntity.getStickerId());
                return;
            case 9:
                // The JsonStringEntity delete is keyed by the CharacterEntity id.
                statement.bindLong(1, (long) ((CharacterEntity) obj).id);
                return;
            default:
                CharacterEntity characterEntity = (CharacterEntity) obj;
                // Placeholders 2 to 24 follow the column order of the UPDATE in createQuery(); reordering
                // either side puts names in the wrong locale column.
                statement.bindLong(1, characterEntity.id);
                statement.bindString(2, characterEntity.characterUuid);
                statement.bindString(3, characterEntity.zhCn);
                statement.bindString(4, characterEntity.zhTw);
                statement.bindString(5, characterEntity.zhHk);
                statement.bindString(6, characterEntity.ar);
                statement.bindString(7, characterEntity.bn);
                statement.bindString(8, characterEntity.de);
                statement.bindString(9, characterEntity.es);
                statement.bindString(10, characterEntity.fr);
                statement.bindString(11, characterEntity.hi);
                statement.bindString(12, characterEntity._in);
                statement.bindString(13, characterEntity.it);
                statement.bindString(14, characterEntity.ja);
                statement.bindString(15, characterEntity.ko);
                statement.bindString(16, characterEntity.ms);
                statement.bindString(17, characterEntity.pt);
                statement.bindString(18, characterEntity.ru);
                statement.bindString(19, characterEntity.th);
                statement.bindString(20, characterEntity.tr);
                statement.bindString(21, characterEntity.en);
                statement.bindString(22, characterEntity.fil);
                statement.bindString(23, characterEntity.ur);
                statement.bindString(24, characterEntity.vi);
                // Placeholder 25 is the WHERE id, the same value as placeholder 1.
                statement.bindLong(25, (long) characterEntity.id);
                return;
        }
    }
}

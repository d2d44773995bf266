package app.makeup.db;

import androidx.room.RoomDatabase;
import androidx.room.j_2;

import app.uri.SqlStatement;

import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity;

import makeup.entity.CharacterEntity;
import makeup.entity.LookEntity;
import makeup.entity.StickerEntity;

import app.common.BeanAttrs;

/**
 * One adapter class serves several tables. kind picks the SQL in c() and the binding in e(), so
 * both switches must stay aligned case for case.
 */
public final class MakeupEntityWriter extends j_2 {

    // Selects which table and statement this adapter prepares and binds.
    public final int kind;
                public MakeupEntityWriter(RoomDatabase database, int kind) {
                    super(database);
                    this.kind = kind;
                }

    @Override
    public final String c() {
        // Kinds 0 to 9 each map to one statement; any other value falls through to the
        // JsonStringEntity update.
        switch (this.kind) {
            case 0: return "DELETE FROM `LookEntity` WHERE `id` = ?";
            case 1: return "UPDATE `LookEntity` SET `id` = ?,`name` = ?,`lookJson` = ? WHERE `id` = ?";
            case 2: return "DELETE FROM `MakeupCustomEntity` WHERE `id` = ?";
            case 3: return "UPDATE OR ABORT `MakeupCustomEntity` SET `id` = ?,`name` = ?,`customParamsJson` = ? WHERE `id` = ?";
            case 4: return "UPDATE `MakeupCustomEntity` SET `id` = ?,`name` = ?,`customParamsJson` = ? WHERE `id` = ?";
            case 5: return "DELETE FROM `stickerCategory` WHERE `name` = ?";
            case 6: return "DELETE FROM `stickerBean` WHERE `sticker_id` = ?";
            case 7: return "UPDATE OR ABORT `stickerCategory` SET `name` = ?,`title` = ?,`category_order` = ?,`sticker_count` = ?,`is_new_or_update` = ? WHERE `name` = ?";
            case 8: return "UPDATE OR ABORT `stickerBean` SET `sticker_id` = ?,`category_name` = ?,`bundle_type` = ?,`bundle_name` = ?,`icon_path` = ?,`is_pro` = ?,`inner_order` = ?,`user_count` = ?,`download_status` = ?,`is_new_or_update` = ?,`description` = ? WHERE `sticker_id` = ?";
            case 9: return "DELETE FROM `JsonStringEntity` WHERE `id` = ?";
            default: return "UPDATE `JsonStringEntity` SET `id` = ?,`character_uuid` = ?,`zh_CN` = ?,`zh_TW` = ?,`zh_HK` = ?,`ar` = ?,`bn` = ?,`de` = ?,`es` = ?,`fr` = ?,`hi` = ?,`_in` = ?,`it` = ?,`ja` = ?,`ko` = ?,`ms` = ?,`pt` = ?,`ru` = ?,`th` = ?,`tr` = ?,`en` = ?,`fil` = ?,`ur` = ?,`vi` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void e(SqlStatement statement, Object obj) {
        // Placeholders are bound 1-based in the order they appear in c(). Each UPDATE binds its
        // key twice, once for SET and once for the WHERE clause.
        switch (kind) {
            case 0:
                statement.bindLong(1, (long) ((LookEntity) obj).id);
                return;
            case 1:
                LookEntity lookEntity = (LookEntity) obj;
                statement.bindLong(1, (long) lookEntity.id);
                statement.bindString(2, lookEntity.name);
                statement.bindString(3, lookEntity.lookJson);
                statement.bindLong(4, (long) lookEntity.id);
                return;
            case 2:
                // The MakeupCustomEntity kinds bind nothing here; they throw what
                // BeanAttrs.errorFor returns for the object.
                throw BeanAttrs.errorFor(obj);
            case 3:
                throw BeanAttrs.errorFor(obj);
            case 4:
                throw BeanAttrs.errorFor(obj);
            case 5:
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
                // Booleans are stored as 1 or 0.
                statement.bindLong(5, (long) (stickerCategoryEntity.isNewOrUpdate ? 1 : 0));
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
                statement.bindLong(8, (long) stickerEntity.userCount);
                statement.bindLong(9, (long) stickerEntity.downloadState);
                statement.bindLong(10, (long) (stickerEntity.isNewOrUpdate ? 1 : 0));
                statement.bindString(11, stickerEntity.getDescription());
                // Placeholder 12 is the WHERE sticker_id. The same id also goes into SET, so the
                // row keeps its key.
                statement.bindLong(12, (long) stickerEntity.getStickerId());
                return;
            case 9:
                statement.bindLong(1, (long) ((CharacterEntity) obj).id);
                return;
            default:
                CharacterEntity characterEntity = (CharacterEntity) obj;
                // Placeholders 2 to 24 follow the column order of the UPDATE in c(); reordering
                // either side puts names in the wrong locale column.
                statement.bindLong(1, characterEntity.id);
                statement.bindString(2, characterEntity.characterUuid);
                statement.bindString(3, characterEntity.nameZhCn);
                statement.bindString(4, characterEntity.nameZhTw);
                statement.bindString(5, characterEntity.nameZhHk);
                statement.bindString(6, characterEntity.nameAr);
                statement.bindString(7, characterEntity.nameBn);
                statement.bindString(8, characterEntity.nameDe);
                statement.bindString(9, characterEntity.nameEs);
                statement.bindString(10, characterEntity.nameFr);
                statement.bindString(11, characterEntity.nameHi);
                statement.bindString(12, characterEntity.nameIn);
                statement.bindString(13, characterEntity.nameIt);
                statement.bindString(14, characterEntity.nameJa);
                statement.bindString(15, characterEntity.nameKo);
                statement.bindString(16, characterEntity.nameMs);
                statement.bindString(17, characterEntity.namePt);
                statement.bindString(18, characterEntity.nameRu);
                statement.bindString(19, characterEntity.nameTh);
                statement.bindString(20, characterEntity.nameTr);
                statement.bindString(21, characterEntity.nameEn);
                statement.bindString(22, characterEntity.nameFil);
                statement.bindString(23, characterEntity.nameUr);
                statement.bindString(24, characterEntity.nameVi);
                // Placeholder 25 is the WHERE id. The same id is bound to SET id, so the row keeps
                // its key.
                statement.bindLong(25, (long) characterEntity.id);
                return;
        }
    }
}

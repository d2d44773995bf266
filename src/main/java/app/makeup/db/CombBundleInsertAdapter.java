/*
 * Turns a MakeupBundleEntity into an insert into the MakeupCombBundle table, and serves as the
 * insert half of the bundle DAO's upsert. The id placeholder is wrapped in nullif, so an id of 0
 * is written as NULL instead of 0.
 */
package app.makeup.db;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.camera.makeup.data.AppDatabase_Impl;

import makeup.entity.MakeupBundleEntity;

public final class CombBundleInsertAdapter extends EntityInsertionAdapter<Object> {
    public final MakeupCombBundleDao dao;

    public CombBundleInsertAdapter(MakeupCombBundleDao owner, AppDatabase_Impl appDatabase_Impl) {
        super(appDatabase_Impl);
        this.dao = owner;
    }

    @Override
    public final String createQuery() {
        return "INSERT INTO `MakeupCombBundle` (`id`,`fileName`,`filePath`,`state`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        MakeupBundleEntity makeupBundleEntity = (MakeupBundleEntity) obj;
        statement.bindLong(1, (long) makeupBundleEntity.id);
        statement.bindString(2, makeupBundleEntity.fileName);
        String filePath = makeupBundleEntity.filePath;
        // A null filePath is stored as SQL NULL, while fileName and state are bound as text with
        // no null check.
        if (filePath == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, filePath);
        }
        // State is stored by its enum name, for example STATE_LOCAL, through the owning DAO's
        // converter, which throws on a state it does not list.
        statement.bindString(4, MakeupCombBundleDao.stateToString(this.dao, makeupBundleEntity.state));
    }
}

/*
 * Turns a MakeupBundleEntity into an update of its MakeupCombBundle row, matched by id, and serves
 * as the update half of the bundle DAO's upsert. Unlike the insert, no nullif wraps the id, so an
 * id of 0 is bound as 0.
 */
package app.makeup.db;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.camera.makeup.data.AppDatabase_Impl;

import makeup.entity.MakeupBundleEntity;

public final class CombBundleUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final MakeupCombBundleDao dao;

    public CombBundleUpdateAdapter(MakeupCombBundleDao owner, AppDatabase_Impl appDatabase_Impl) {
        super(appDatabase_Impl);
        this.dao = owner;
    }

    @Override
    public final String createQuery() {
        return "UPDATE `MakeupCombBundle` SET `id` = ?,`fileName` = ?,`filePath` = ?,`state` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        MakeupBundleEntity makeupBundleEntity = (MakeupBundleEntity) obj;
        statement.bindLong(1, (long) makeupBundleEntity.id);
        statement.bindString(2, makeupBundleEntity.fileName);
        String filePath = makeupBundleEntity.filePath;
        if (filePath == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, filePath);
        }
        // Uses the same enum-name text as the insert, so both halves of the upsert store state the
        // same way.
        statement.bindString(4, MakeupCombBundleDao.stateToString(this.dao, makeupBundleEntity.state));
        // Placeholder 5 is the WHERE id and gets the same value as placeholder 1, so an entity
        // with id 7 rewrites only row 7 and keeps its id.
        statement.bindLong(5, (long) makeupBundleEntity.id);
    }
}

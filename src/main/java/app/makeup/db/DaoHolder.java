/*
 * Bundles the app database with the LookEntity write adapters: a deleter keyed by id, and an
 * upsert that pairs an insert adapter with an id-keyed update adapter. The tasks in this package
 * read its database and adapters.
 */
package app.makeup.db;

import app.download.dao.EntityInsertAdapter;

import androidx.room.EntityUpsertionAdapter;

import com.fenvaro.camera.makeup.data.AppDatabase_Impl;

public final class DaoHolder {
    public final AppDatabase_Impl database;

    public final MakeupEntityWriter deleteAdapter;

    public final EntityUpsertionAdapter<Object> upsertHelper;

    public DaoHolder(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.deleteAdapter = new MakeupEntityWriter(appDatabase_Impl, 0);
        this.upsertHelper = new EntityUpsertionAdapter<Object>(new EntityInsertAdapter(appDatabase_Impl, 3), new MakeupEntityWriter(appDatabase_Impl, 1));
    }
}

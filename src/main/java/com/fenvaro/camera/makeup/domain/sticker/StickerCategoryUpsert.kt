/*
 * Writes one StickerCategory back to the stickerCategory table. It first reads the stored row with
 * the same name, then builds a new entity and passes it to a write callable. The read runs without
 * the transaction flag and the write with it, both through CoroutinesRoom.execute.
 */
package com.fenvaro.camera.makeup.domain.sticker

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.makeup.db.StickerQueryCallable
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import tasks.DaoWriteCallable

class StickerCategoryUpsert(
    private val repository: StickerCategoryRepository,
    private val stickerCategory: StickerCategory
) {

    suspend fun upsert() {
        val stickerDao = repository.dao.impl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM stickerCategory where name = ?", 1)
        query.bindString(1, stickerCategory.name)
        val cancellationSignal = CancellationSignal()
        val oldStickerCategory = CoroutinesRoom.execute(
            stickerDao.database,
            false,
            cancellationSignal,
            StickerQueryCallable(stickerDao, query, 10)
        ) as StickerCategoryEntity

        // The stored title is kept. Name, order, sticker count and the new-or-updated flag come
        // from the domain object.
        val updatedCategory = StickerCategoryEntity(
            stickerCategory.name,
            oldStickerCategory.title,
            stickerCategory.order,
            stickerCategory.stickerCount,
            stickerCategory.isNewOrUpdate
        )
        val writeDao = repository.dao.impl
        CoroutinesRoom.execute(
            writeDao.database,
            true,
            DaoWriteCallable(writeDao, 5, updatedCategory, false)
        )
    }
}

package com.fenvaro.camera.makeup.domain.sticker

import androidx.room.CoroutinesRoom
import kotlinx.coroutines.CancellationException
import makeup.entity.StickerEntity
import tasks.DaoWriteCallable

class StickerEntityUpdater(
    private val repository: StickerRepository,
    private val stickerEntity: StickerEntity
) {

    suspend fun update() {
        // An exception during the lookup skips the write, and any exception is swallowed;
        // cancellation is passed on.
        try {
            // Keeps the stored description, so this write never changes it.
            repository.dao.findById(stickerEntity.stickerId).apply {
                stickerEntity.setDescription(description1)
            }

            val stickerDao = repository.dao.impl
            CoroutinesRoom.execute(
                stickerDao.database,
                true,
                DaoWriteCallable(stickerDao, 6, stickerEntity, false)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Failures are ignored.
        }
    }
}

/*
 * Picks a random sample of non-pro stickers from the stickerBean table and turns each row into a
 * GenericSticker. The query runs through CoroutinesRoom.execute on the dao's database outside a
 * transaction, and each row is mapped with the stored app configuration and context.
 */
package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.adapters.TemplateUtils
import app.makeup.db.StickerQueryCallable
import app.sticker.GenericSticker
import com.fenvaro.camera.makeup.core.AppConfigures
import com.fenvaro.camera.makeup.data.StickerDao
import makeup.entity.StickerEntity

class RandomStickerQuery(
    private val dao: StickerDao,
    private val appConfigures: AppConfigures,
    private val context: Context
) {

    suspend fun findRandomNonProStickers(count: Int): List<GenericSticker> {
        val stickerDao = dao.impl
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM stickerBean WHERE is_pro=0 ORDER BY RANDOM() LIMIT ?",
            1
        )
        // count fills the LIMIT placeholder. RANDOM() reorders the rows on every call, so repeated
        // calls return different samples, and a count of 0 returns an empty list.
        query.bindLong(1, count.toLong())
        val cancellationSignal = CancellationSignal()
        @Suppress("UNCHECKED_CAST")
        val stickers = CoroutinesRoom.execute(
            stickerDao.database,
            false,
            cancellationSignal,
            StickerQueryCallable(stickerDao, query, 11)
        ) as Iterable<StickerEntity>
        return stickers.map {
            TemplateUtils.toStickerModel(
                it,
                appConfigures,
                context
            )
        }
    }
}

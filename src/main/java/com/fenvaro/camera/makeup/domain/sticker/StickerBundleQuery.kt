/*
 * Looks up the sticker whose bundle_name equals the given name and returns it as a GenericSticker,
 * or null. The query runs through Room's coroutine execute helper outside a transaction, and the
 * row is mapped with the stored app configuration and context.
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

class StickerBundleQuery(
    private val dao: StickerDao,
    private val appConfigures: AppConfigures,
    private val context: Context
) {

    suspend fun findByBundleName(bundleName: String): GenericSticker? {
        val stickerDao = dao.impl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where bundle_name = ?", 1)
        query.bindString(1, bundleName)
        val cancellationSignal = CancellationSignal()
        val sticker = CoroutinesRoom.execute(
            stickerDao.database,
            false,
            cancellationSignal,
            StickerQueryCallable(stickerDao, query, 9)
        ) as StickerEntity?
        return sticker?.let {
            // Runs only for a non-null row; a null result skips the mapping, so the method returns
            // null.
            TemplateUtils.toStickerModel(
                it,
                appConfigures,
                context
            )
        }
    }
}

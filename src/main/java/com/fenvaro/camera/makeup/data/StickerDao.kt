package com.fenvaro.camera.makeup.data

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.makeup.db.StickerDatabase
import app.makeup.db.StickerQueryCallable
import makeup.entity.StickerEntity

/** The stickerBean and stickerCategory tables of the app database, reached through [impl]. */
class StickerDao(@JvmField val impl: StickerDatabase) {

    /** The stored sticker with this id; throws when there is none. */
    suspend fun findById(stickerId: Int): StickerEntity {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where sticker_id = ?", 1)
        query.bindLong(1, stickerId.toLong())
        return CoroutinesRoom.execute(
            impl.database,
            false,
            CancellationSignal(),
            StickerQueryCallable(impl, query, 9)
        ) as StickerEntity
    }
}

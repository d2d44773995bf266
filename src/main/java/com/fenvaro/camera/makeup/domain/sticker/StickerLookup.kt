package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import app.adapters.TemplateUtils
import app.sticker.GenericSticker
import com.fenvaro.camera.makeup.core.AppConfigures
import com.fenvaro.camera.makeup.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import makeup.entity.StickerEntity

/** Finds stickers of the app database for the camera screen. */
class StickerLookup(private val context: Context) {
    /** The sticker whose bundle is bundleName, or null when no row matches. */
    suspend fun loadSticker(bundleName: String): GenericSticker? = withContext(Dispatchers.IO) {
        val db = AppDatabase.getInstance(context)
        db.query("SELECT * FROM stickerBean where bundle_name = ?", arrayOf<Any?>(bundleName)).use { cursor ->
            if (!cursor.moveToFirst()) return@use null
            fun column(name: String) = cursor.getColumnIndexOrThrow(name)
            val entity = StickerEntity(
                cursor.getInt(column("sticker_id")),
                cursor.getString(column("category_name")),
                cursor.getString(column("bundle_type")),
                cursor.getString(column("bundle_name")),
                cursor.getString(column("icon_path")),
                cursor.getInt(column("is_pro")) != 0,
                cursor.getInt(column("inner_order")),
                cursor.getInt(column("user_count")),
                cursor.getInt(column("download_status")),
                cursor.getInt(column("is_new_or_update")) != 0
            )
            entity.setDescription(cursor.getString(column("description")))
            TemplateUtils.toStickerModel(entity, AppConfigures(), context)
        }
    }
}

/*
 * Reads the sticker tables straight from the app database. loadStickers and loadCategories run raw
 * SELECTs on the IO dispatcher and map each cursor row by column name, while loadSticker goes
 * through StickerBundleQuery by bundle name. StickerCatalogueSync calls the two list loaders to
 * learn which category names and sticker ids are already stored. Each sticker row becomes a
 * StickerEntity that TemplateUtils turns into a GenericSticker.
 */
package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import android.database.Cursor
import app.adapters.TemplateUtils
import app.sticker.GenericSticker
import com.fenvaro.camera.makeup.core.AppConfigures
import com.fenvaro.camera.makeup.data.AppDatabase
import com.fenvaro.camera.makeup.data.StickerDao
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import makeup.entity.StickerEntity

/** Finds stickers of the app database for the camera screen. */
class StickerLookup(private val context: Context) {
    /** The sticker whose bundle is bundleName, or null when no row matches. */
    suspend fun loadSticker(bundleName: String): GenericSticker? =
        StickerBundleQuery(StickerDao(AppDatabase.getInstance(context).stickerDao()), AppConfigures(), context).findByBundleName(bundleName)

    /** Every sticker row, in table order. */
    suspend fun loadStickers(): List<GenericSticker> = withContext(Dispatchers.IO) {
        val db = AppDatabase.getInstance(context)
        // The use block closes the cursor even when a row fails to map; an empty table gives an
        // empty list.
        db.query("SELECT * FROM stickerBean", arrayOf<Any?>()).use { cursor ->
            val list = ArrayList<GenericSticker>()
            while (cursor.moveToNext()) list.add(readSticker(cursor))
            list
        }
    }

    /** The sticker categories in their display order. */
    suspend fun loadCategories(): List<StickerCategory> = withContext(Dispatchers.IO) {
        val db = AppDatabase.getInstance(context)
        // Categories with equal category_order come back in whatever order the database returns
        // them.
        db.query("SELECT * FROM stickerCategory ORDER BY category_order", arrayOf<Any?>()).use { cursor ->
            val list = ArrayList<StickerCategory>()
            while (cursor.moveToNext()) {
                // is_new_or_update is stored as an integer, so any nonzero value reads as true.
                list.add(
                    StickerCategory(
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("category_order")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("sticker_count")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_new_or_update")) != 0
                    )
                )
            }
            list
        }
    }

    private fun readSticker(cursor: Cursor): GenericSticker {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a renamed
        // or dropped column stops the whole load.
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
        // description is not among the constructor arguments, so it is set on the entity
        // afterwards.
        entity.setDescription(cursor.getString(column("description")))
        // Each row gets a new AppConfigures for its conversion to GenericSticker.
        return TemplateUtils.toStickerModel(entity, AppConfigures(), context)
    }
}

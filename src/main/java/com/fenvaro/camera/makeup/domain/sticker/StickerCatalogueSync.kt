package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import androidx.room.CoroutinesRoom
import app.makeup.db.BatchWriteTask
import com.fenvaro.camera.makeup.data.AppDatabase
import com.fenvaro.camera.makeup.data.StickerDao
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import makeup.entity.StickerEntity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Stores the camera's sticker catalogue of the sticker server ([FOLDER] + "sticker.json" under
 * com.bumptech.glide.d_2.g(): "categories" of name, title and order, and "stickers" as stickerBean
 * rows). Categories and stickers not stored yet go in one batch each; stored ones are rewritten by
 * [StickerCategoryUpsert] and [StickerEntityUpdater]. Without a server, or on a failed fetch,
 * nothing changes.
 */
class StickerCatalogueSync(private val context: Context) {
    suspend fun sync() {
        val catalogue = withContext(Dispatchers.IO) { fetch() } ?: return
        val stickers = Gson().fromJson(catalogue.getJSONArray("stickers").toString(), Array<StickerEntity>::class.java).toList()
        val rows = catalogue.getJSONArray("categories")
        val categories = (0 until rows.length()).map { rows.getJSONObject(it) }.map { row ->
            val name = row.getString("name")
            StickerCategoryEntity(name, row.getString("title"), row.getInt("order"), stickers.count { it.categoryName == name }, false)
        }
        val lookup = StickerLookup(context)
        val storedCategories = lookup.loadCategories().map { it.name }.toSet()
        val storedStickers = lookup.loadStickers().map { it.stickerId }.toSet()
        val database = AppDatabase.getInstance(context).stickerDao()
        val dao = StickerDao(database)
        // BatchWriteTask kind 0 inserts stickerBean rows, its other kinds past 4 stickerCategory rows.
        CoroutinesRoom.execute(database.database, true, BatchWriteTask(database, ArrayList(categories.filter { it.name !in storedCategories }), 5))
        CoroutinesRoom.execute(database.database, true, BatchWriteTask(database, ArrayList(stickers.filter { it.stickerId !in storedStickers }), 0))
        for (category in categories.filter { it.name in storedCategories }) {
            StickerCategoryUpsert(StickerCategoryRepository(dao), StickerCategory(category.name, category.title, category.order, category.stickerCount, false)).upsert()
        }
        for (sticker in stickers.filter { it.stickerId in storedStickers }) {
            StickerEntityUpdater(StickerRepository(dao), sticker).update()
        }
    }

    private fun fetch(): JSONObject? {
        val base = com.bumptech.glide.d_2.g().ifEmpty { return null }
        return try {
            OkHttpClient().newCall(Request.Builder().url(base + FOLDER + "sticker.json").build()).execute().use { response ->
                val body = response.body
                if (response.isSuccessful && body != null) JSONObject(body.string()) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /** The camera stickers' folder on the sticker server (bundles under category/bundleType/bundleName). */
        const val FOLDER = "FaceUnityCamera/sticker/"
    }
}

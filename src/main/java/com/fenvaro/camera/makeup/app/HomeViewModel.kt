package com.fenvaro.camera.makeup.app

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.download.dao.DownloadDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import shop.ShopItem

/** The home screen's lists, read from the download database: hot templates and sticker groups. */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val database get() = DownloadDatabaseHolder.getInstance(getApplication()).database

    /** Hot poster templates (kind 0), then hot splicing templates (kind 1). */
    val hotTemplates: Flow<List<ShopItem>> = flow {
        val items = ArrayList<ShopItem>()
        for ((kind, sql) in listOf(
            0 to "SELECT fileName, groupName FROM PosterSticker WHERE isHot = ? ORDER BY position",
            1 to "SELECT fileName, groupName FROM SplicingSticker WHERE isHot = ? ORDER BY position",
        )) {
            database.query(sql, arrayOf<Any>(1)).use { c ->
                while (c.moveToNext()) items.add(ShopItem(c.getString(0), imageCount(c.getString(1)), kind))
            }
        }
        emit(items)
    }.flowOn(Dispatchers.IO)

    /** A template group's image count, the end of its name (posterCollage3: 3). */
    private fun imageCount(groupName: String?) = groupName?.takeLastWhile { it.isDigit() }?.toIntOrNull() ?: 0

    /** Names of the sticker groups, in the shop's order. */
    val stickerList: Flow<List<String>> = flow {
        val names = ArrayList<String>()
        database.query("SELECT groupName FROM StickerGroup ORDER BY position", arrayOf<Any>()).use { c ->
            while (c.moveToNext()) c.getString(0)?.let { names.add(it) }
        }
        emit(names)
    }.flowOn(Dispatchers.IO)
}

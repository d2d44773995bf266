/*
 * Turns a downloaded JSON group list into rows of the download database. doWork reads the file
 * named in the input data, walks the array under groupKey and passes each group to importGroup;
 * when itemKey is set it also walks the group's items, and for each entry whose versionCode
 * differs from the stored row it gets a row from item, fills the shared columns and hands it to
 * saveItem. Each subclass binds its keys to its own DAO calls; of the four shown, only the sticker
 * worker leaves itemKey null. A missing file or any thrown error fails the work.
 */
package com.fenvaro.lib.photos.stickershop.prepare

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.download.dao.DownloadDao
import app.download.dao.DownloadDatabaseHolder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import model.BaseItem
import model.DownloadGroupItem
import model.DownloadItem
import model.EditorGroupItem
import model.FreeBackground
import model.PosterCover
import model.SplicingCover
import model.SplicingItem
import java.io.File

/**
 * Imports a material group list that DownLoadConfigFileWorker fetched from the server (the file at
 * "key_result_file_path") into the download database: a new group is inserted as not downloaded,
 * a known group is updated when its versionCode changed. A sticker group's items come with its own
 * download later; the template lists carry their items, stored with their download path as not
 * downloaded (type 1: served) when new or of a changed versionCode. Thumb paths stay
 * server-relative.
 */
abstract class ConfigFileParserWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    /** The array of groups in the file. */
    protected abstract val groupKey: String

    /** Inserts or updates one group row; id, name, thumbPath, versionCode and position are given. */
    protected abstract fun importGroup(
        dao: DownloadDao, id: Long, name: String?, thumbPath: String?, versionCode: String?, position: Int,
    )

    /** The array of a group's items, null where the list has none. */
    protected open val itemKey: String? = null

    /** Builds the row of one served item: its type's own columns. */
    protected open fun item(id: Long, name: String?, item: JSONObject): BaseItem? = null

    /** The stored row of an item id, and the write of one item row. */
    protected open fun storedItem(dao: DownloadDao, id: Long): BaseItem? = null
    /**
     * With these defaults the item pass writes nothing: item returns null, so saveItem is reached
     * only when a subclass overrides item.
     */
    protected open fun saveItem(dao: DownloadDao, item: BaseItem) {}

    override fun doWork(): Result {
        // A missing path, or a path with no file behind it, fails the work at once with
        // Result.failure, not a retry.
        val path = inputData.getString("key_result_file_path") ?: return Result.failure()
        val file = File(path)
        if (!file.exists()) return Result.failure()
        return try {
            // A top level that parses to null fails the work; malformed JSON throws and ends in
            // the catch below.
            val root: JSONObject = JSON.parseObject(file.readText()) ?: return Result.failure()
            // A file without the group array counts as success, with nothing to import.
            val groups = root.getJSONArray(groupKey) ?: return Result.success()
            val dao = DownloadDatabaseHolder.getInstance(applicationContext).getDao()
            for (i in 0 until groups.size) {
                // An entry that is not an object or has no id is skipped, so one bad entry does
                // not stop the rest.
                val group = groups.getJSONObject(i) ?: continue
                val id = group.getLong("id") ?: continue
                // The group row is written before its items; a missing position becomes 0, while
                // name, thumbPath and versionCode may be null.
                importGroup(
                    dao, id, group.getString("name"), group.getString("thumbPath"),
                    group.getString("versionCode"), group.getIntValue("position"),
                )
                // A list without itemKey, or a group lacking that array, ends here and the loop
                // goes on to the next group.
                val items = itemKey?.let { group.getJSONArray(it) } ?: continue
                for (j in 0 until items.size) {
                    val entry = items.getJSONObject(j) ?: continue
                    val itemId = entry.getLong("id") ?: continue
                    val versionCode = entry.getString("versionCode")
                    // Equal versionCodes skip the entry: stored "3" and incoming "3" write
                    // nothing, incoming "4" rewrites the row. A new item has no stored row, so an
                    // entry without a versionCode (null) also matches and is not written.
                    if (storedItem(dao, itemId)?.versionCode == versionCode) continue
                    // A null row from item skips the entry.
                    val row = item(itemId, entry.getString("name"), entry) ?: continue
                    // groupName takes the group's name; the item's own name went into the
                    // constructor.
                    row.groupName = group.getString("name")
                    row.versionCode = versionCode
                    row.thumbPath = entry.getString("thumbPath")
                    row.downloadPath = entry.getString("downloadPath")
                    // Every written row, new or changed, is marked not downloaded.
                    row.downloaded = false
                    // The same insert call is used for new and changed items.
                    saveItem(dao, row)
                }
            }
            Result.success()
        } catch (e: Exception) {
            // Any exception from parsing, casting or the DAO is printed and the work fails.
            e.printStackTrace()
            Result.failure()
        }
    }
}

/** Sticker groups ("stickerGroup"). */
class StickerGroupConfigFileParserWork(context: Context, params: WorkerParameters) : ConfigFileParserWork(context, params) {
    /**
     * itemKey stays null here, so only the group rows are imported.
     */
    override val groupKey = "stickerGroup"

    /**
     * A new group is inserted with its name also as groupName; for a known group thumbPath,
     * versionCode and position are replaced only when versionCode differs, and its name is never
     * updated.
     */
    override fun importGroup(dao: DownloadDao, id: Long, name: String?, thumbPath: String?, versionCode: String?, position: Int) {
        val stored = dao.findEditorGroupItem(id)
        if (stored == null) {
            val item = EditorGroupItem(id, "sticker", name)
            item.groupName = name
            item.thumbPath = thumbPath
            item.versionCode = versionCode
            // This column is a Long, hence the conversion; the other three workers assign the Int
            // position as it is.
            item.position = position.toLong()
            dao.insertEditorGroupItems(listOf(item))
        } else if (versionCode != stored.versionCode) {
            stored.thumbPath = thumbPath
            stored.versionCode = versionCode
            stored.position = position.toLong()
            dao.updateEditorGroupItems(listOf(stored))
        }
    }
}

/** Poster groups ("posterGroup"). */
class PosterCollageConfigParserWorker(context: Context, params: WorkerParameters) : ConfigFileParserWork(context, params) {
    override val groupKey = "posterGroup"
    override val itemKey = "posterSticker"

    /**
     * isHot is true for any non-zero value; a missing position or isHot reads as 0.
     */
    override fun item(id: Long, name: String?, item: JSONObject) = DownloadGroupItem(id, "poster_cover", name).apply {
        posterType = 1
        position = item.getIntValue("position")
        isHot = item.getIntValue("isHot") != 0
    }

    override fun storedItem(dao: DownloadDao, id: Long) = dao.findDownloadGroupItem(id)
    /**
     * The cast holds because every row that reaches saveItem here was built by item above.
     */
    override fun saveItem(dao: DownloadDao, item: BaseItem) = dao.insertPosterStickerEntity(item as DownloadGroupItem)

    /**
     * Same rule as the sticker groups: insert when unknown, else replace thumbPath, versionCode
     * and position only on a changed versionCode.
     */
    override fun importGroup(dao: DownloadDao, id: Long, name: String?, thumbPath: String?, versionCode: String?, position: Int) {
        val stored = dao.findPosterCover(id)
        if (stored == null) {
            val item = PosterCover(id, "poster_cover", name)
            item.thumbPath = thumbPath
            item.versionCode = versionCode
            item.position = position
            dao.insertPosterCovers(listOf(item))
        } else if (versionCode != stored.versionCode) {
            stored.thumbPath = thumbPath
            stored.versionCode = versionCode
            stored.position = position
            dao.updatePosterCovers(listOf(stored))
        }
    }
}

/** Splicing groups ("splicingGroup"). */
class SplicingCollageConfigParserWorker(context: Context, params: WorkerParameters) : ConfigFileParserWork(context, params) {
    override val groupKey = "splicingGroup"
    override val itemKey = "splicingSticker"

    /**
     * isHot and isSvg are read as integers, any non-zero value meaning true, a missing one false.
     */
    override fun item(id: Long, name: String?, item: JSONObject) = SplicingItem(id, "splicing_cover", name).apply {
        splicingType = 1
        position = item.getIntValue("position")
        isHot = item.getIntValue("isHot") != 0
        isSvg = item.getIntValue("isSvg") != 0
    }

    override fun storedItem(dao: DownloadDao, id: Long) = dao.findSplicingItem(id)
    /**
     * The cast holds because rows reaching saveItem were built by item above as SplicingItem.
     */
    override fun saveItem(dao: DownloadDao, item: BaseItem) = dao.insertSplicingStickerEntity(item as SplicingItem)

    override fun importGroup(dao: DownloadDao, id: Long, name: String?, thumbPath: String?, versionCode: String?, position: Int) {
        val stored = dao.findSplicingCover(id)
        if (stored == null) {
            val item = SplicingCover(id, "splicing_cover", name)
            item.thumbPath = thumbPath
            item.versionCode = versionCode
            item.position = position
            dao.insertSplicingCovers(listOf(item))
        } else if (versionCode != stored.versionCode) {
            stored.thumbPath = thumbPath
            stored.versionCode = versionCode
            stored.position = position
            dao.updateSplicingCovers(listOf(stored))
        }
    }
}

/** Free-collage background groups ("freeGroup"). */
class FreeCollageConfigParserWorker(context: Context, params: WorkerParameters) : ConfigFileParserWork(context, params) {
    override val groupKey = "freeGroup"
    override val itemKey = "freeSticker"

    /**
     * Unlike posters and splicing items, these rows take only a position, with no hot or svg flag.
     */
    override fun item(id: Long, name: String?, item: JSONObject) = DownloadItem(id, "free_background", name).apply {
        freeType = 1
        position = item.getIntValue("position")
    }

    override fun storedItem(dao: DownloadDao, id: Long) = dao.findDownloadItem(id)
    /**
     * The cast holds because rows reaching saveItem were built by item above as DownloadItem.
     */
    override fun saveItem(dao: DownloadDao, item: BaseItem) = dao.insertFreeStickerEntity(item as DownloadItem)

    override fun importGroup(dao: DownloadDao, id: Long, name: String?, thumbPath: String?, versionCode: String?, position: Int) {
        val stored = dao.findFreeBackground(id)
        if (stored == null) {
            val item = FreeBackground(id, "free_background", name)
            item.thumbPath = thumbPath
            item.versionCode = versionCode
            item.position = position
            dao.insertFreeBackgrounds(listOf(item))
        } else if (versionCode != stored.versionCode) {
            stored.thumbPath = thumbPath
            stored.versionCode = versionCode
            stored.position = position
            dao.updateFreeBackgrounds(listOf(stored))
        }
    }
}

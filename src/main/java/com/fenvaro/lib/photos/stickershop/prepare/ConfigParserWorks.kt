package com.fenvaro.lib.photos.stickershop.prepare

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.download.dao.DownloadDao
import app.download.dao.DownloadDatabaseHolder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import model.EditorGroupItem
import model.FreeBackground
import model.PosterCover
import model.SplicingCover
import java.io.File

/**
 * Imports a material group list that DownLoadConfigFileWorker fetched from the server (the file at
 * "key_result_file_path") into the download database. Only the groups are imported: a new group is
 * inserted as not downloaded, a known group is updated when its versionCode changed. A group's
 * items come with its own download later. Thumb paths stay server-relative.
 */
abstract class ConfigFileParserWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    /** The array of groups in the file. */
    protected abstract val groupKey: String

    /** Inserts or updates one group row; id, name, thumbPath, versionCode and position are given. */
    protected abstract fun importGroup(
        dao: DownloadDao, id: Long, name: String?, thumbPath: String?, versionCode: String?, position: Int,
    )

    override fun doWork(): Result {
        val path = inputData.getString("key_result_file_path") ?: return Result.failure()
        val file = File(path)
        if (!file.exists()) return Result.failure()
        return try {
            val root: JSONObject = JSON.parseObject(file.readText()) ?: return Result.failure()
            val groups = root.getJSONArray(groupKey) ?: return Result.success()
            val dao = DownloadDatabaseHolder.getInstance(applicationContext).getDao()
            for (i in 0 until groups.size) {
                val group = groups.getJSONObject(i) ?: continue
                val id = group.getLong("id") ?: continue
                importGroup(
                    dao, id, group.getString("name"), group.getString("thumbPath"),
                    group.getString("versionCode"), group.getIntValue("position"),
                )
            }
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }
}

/** Sticker groups ("stickerGroup"). */
class StickerGroupConfigFileParserWork(context: Context, params: WorkerParameters) : ConfigFileParserWork(context, params) {
    override val groupKey = "stickerGroup"

    override fun importGroup(dao: DownloadDao, id: Long, name: String?, thumbPath: String?, versionCode: String?, position: Int) {
        val stored = dao.findEditorGroupItem(id)
        if (stored == null) {
            val item = EditorGroupItem(id, "sticker", name)
            item.thumbPath = thumbPath
            item.versionCode = versionCode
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

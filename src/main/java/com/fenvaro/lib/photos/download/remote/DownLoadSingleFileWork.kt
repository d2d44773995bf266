/*
 * Downloads one material file in a WorkManager job and records the outcome on its database row.
 * The companion's enqueueDownload builds a direct and a CDN address from the item's downloadPath.
 * It packs them with the path and type into the work input and enqueues a one-off request that
 * waits for a connected network. When the worker runs, download reads that input back, loads the
 * row for the type through the DAO, tries the CDN address and then the direct one, and writes the
 * row back as downloaded or reset. The input keys written by enqueueDownload must match the ones
 * download reads.
 */
package com.fenvaro.lib.photos.download.remote

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.work.Constraints
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.bumptech.glide.c_2
import app.download.dao.DownloadDatabaseHolder
import model.BaseItem
import model.CutoutBackground
import model.DownloadGroupItem
import model.DownloadItem
import model.EditorItem
import model.Font
import model.MosaicItem
import model.SplicingItem

//下载单个素材文件
open class DownLoadSingleFileWork(context: Context, workerParams: WorkerParameters) :
    BaseDownLoadWork(context, workerParams) {
    /**
     * Returns success only when a row was found, a target file was resolved and one of the two
     * fetches succeeded; every other path returns failure. Progress is reported only after a
     * failed fetch, while a missing input key, a null DAO, an unknown type or a null file fall
     * through to the final failure without touching the database.
     */
    final override fun download(client: okhttp3.OkHttpClient, context: Context): Result {
        val inputData = inputData
        val key_uri = inputData.getString("key-uri")
        val downloadPath = inputData.getString("downloadPath")
        val downloadType = inputData.getString("downloadType")
        val downloadPathCdn = inputData.getString("downloadPathCdn")
        // key-uri, downloadPath and downloadType are required here, while downloadPathCdn is read
        // but not checked.
        if (key_uri != null && downloadPath != null && downloadType != null) {
            val databaseHolder = DownloadDatabaseHolder.getInstance(context)
            val stickerDao = databaseHolder.getDao()
            if (stickerDao != null) {
                // The type string picks which table to look up, and every getter is keyed by
                // downloadPath, the same value enqueueDownload uses as the work tag. Example:
                // downloadType "font" with downloadPath "a/b.ttf" loads the Font row for
                // "a/b.ttf", while an unlisted type yields null and ends in failure.
                val entity: BaseItem? =
                    if (downloadType == "sticker") {
                        stickerDao.getStickerEntityByDownloadPath(downloadPath)
                    } else if (downloadType == "free_background") {
                        stickerDao.getFreeStickerEntityByDownloadPath(downloadPath)
                    } else if (downloadType == "poster_cover") {
                        stickerDao.getPosterStickerEntityByDownloadPath(downloadPath)
                    } else if (downloadType == "splicing_cover") {
                        stickerDao.getSplicingStickerEntityByDownloadPath(downloadPath)
                    } else if (downloadType == "cutout_background") {
                        stickerDao.getCutoutBackgroundByDownloadPath(downloadPath)
                    } else if (downloadType == "mosaic") {
                        stickerDao.getMosaicByDownloadPath(downloadPath)
                    } else if (downloadType == "font") {
                        stickerDao.getFontByDownloadPath(downloadPath)
                    } else {
                        null
                    }
                if (entity != null) {
                    // getDownloadFile from BaseDownLoadWork resolves where the entity's file is
                    // written, and a null result ends the work as failure.
                    val file = BaseDownLoadWork.getDownloadFile(context, entity)
                    if (file != null) {
                        // Try the CDN address first, then fall back to the direct address
                        var isCDN = downloadFile(client, file, downloadPathCdn)
                        // The direct key-uri address is tried only when the CDN attempt returns
                        // false, so a CDN success skips the second request; both attempts write to
                        // the same target file.
                        if (!isCDN) {
                            isCDN = downloadFile(client, file, key_uri)
                        }
                        // The entity is marked downloaded with the resolved file path before the
                        // type-specific save, so each insert below stores localPath together with
                        // the per-type fields.
                        if (isCDN) {
                            entity.downloaded = true
                            entity.localPath = file.path
                            // Each cast relies on the getter chosen above for the same
                            // downloadType returning that concrete class. A sticker row is saved
                            // as an EditorItem as it stands, while every other type also sets its
                            // type field, progress and downloadState before its insert.
                            if (downloadType == "sticker") {
                                stickerDao.insertStickerEntity(entity as EditorItem)
                            } else if (downloadType == "free_background") {
                                entity as DownloadItem
                                entity.freeType = 2
                                entity.progress = 100
                                entity.downloadState = 2
                                stickerDao.insertFreeStickerEntity(entity)
                            } else if (downloadType == "poster_cover") {
                                entity as DownloadGroupItem
                                entity.posterType = 2
                                entity.progress = 100
                                entity.downloadState = 2
                                stickerDao.insertPosterStickerEntity(entity)
                            } else if (downloadType == "splicing_cover") {
                                entity as SplicingItem
                                entity.splicingType = 2
                                entity.progress = 100
                                entity.downloadState = 2
                                stickerDao.insertSplicingStickerEntity(entity)
                            } else if (downloadType == "cutout_background") {
                                entity as CutoutBackground
                                entity.cutoutBackgroundType = 2
                                entity.progress = 100
                                entity.downloadState = 2
                                stickerDao.insertCutoutBackground(entity)
                            } else if (downloadType == "mosaic") {
                                entity as MosaicItem
                                entity.mosaicType = 2
                                entity.progress = 100
                                entity.downloadState = 2
                                stickerDao.insertMosaicEntity(entity)
                            } else if (downloadType == "font") {
                                entity as Font
                                entity.fontType = 2
                                entity.progress = 100
                                entity.downloadState = 2
                                stickerDao.insertFont(entity)
                            }
                            return Result.success()
                        } else {
                            // Every type except sticker writes its row back with its type field
                            // set to 1 and progress and downloadState set to 0, and a sticker row
                            // is not rewritten.
                            if (downloadType == "sticker") {
                            } else if (downloadType == "free_background") {
                                entity as DownloadItem
                                entity.freeType = 1
                                entity.progress = 0
                                entity.downloadState = 0
                                stickerDao.insertFreeStickerEntity(entity)
                            } else if (downloadType == "poster_cover") {
                                entity as DownloadGroupItem
                                entity.posterType = 1
                                entity.progress = 0
                                entity.downloadState = 0
                                stickerDao.insertPosterStickerEntity(entity)
                            } else if (downloadType == "splicing_cover") {
                                entity as SplicingItem
                                entity.splicingType = 1
                                entity.progress = 0
                                entity.downloadState = 0
                                stickerDao.insertSplicingStickerEntity(entity)
                            } else if (downloadType == "cutout_background") {
                                entity as CutoutBackground
                                entity.cutoutBackgroundType = 1
                                entity.progress = 0
                                entity.downloadState = 0
                                stickerDao.insertCutoutBackground(entity)
                            } else if (downloadType == "mosaic") {
                                entity as MosaicItem
                                entity.mosaicType = 1
                                entity.progress = 0
                                entity.downloadState = 0
                                stickerDao.insertMosaicEntity(entity)
                            } else if (downloadType == "font") {
                                entity as Font
                                entity.fontType = 1
                                entity.progress = 0
                                entity.downloadState = 0
                                stickerDao.insertFont(entity)
                            }
                            // The state 3 is published as progress data under key-download-state
                            // just before the failure result is returned.
                            val data = workDataOf(
                                "key-download-state" to 3
                            )
                            setProgressAsync(data)
                            return Result.failure()
                        }
                    }
                }
            }
        }
        // Reached when a required input key, the DAO, the entity or the target file is missing.
        return Result.failure()
    }

    companion object {
        @JvmStatic
        fun enqueueDownload(activity: FragmentActivity, baseItem: BaseItem): LiveData<out WorkInfo?> {
            var url: String? = null
            var urlCDN: String? = null
            // With c_2.b set, the direct and the CDN address use the same host
            if (c_2.b) {
                url = DownloadServer.chinaUrl + "photolib/" + baseItem.downloadPath
                urlCDN = DownloadServer.chinaUrl + "photolib/" + baseItem.downloadPath
            } else {
                url = DownloadServer.baseUrl + "photolib/" + baseItem.downloadPath
                urlCDN = DownloadServer.cdnUrl + "photolib/" + baseItem.downloadPath
            }
            // WorkManager is obtained from the application context, and the activity is used only
            // to reach it.
            val applicationContext = activity.applicationContext
            // The request is held until a connected network is available, so download does not
            // start offline.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build()

            // These keys must match the ones download reads, and downloadType decides which DAO
            // table the worker uses.
            val data = workDataOf(
                "key-uri" to url,
                "downloadPathCdn" to urlCDN,
                "downloadPath" to baseItem.downloadPath,
                "downloadType" to baseItem.downloadType
            )
            // Tagging with downloadPath lets other code find or cancel work for the same file by
            // that tag, and each call enqueues a new request even if one with the same tag already
            // exists.
            val request = OneTimeWorkRequest.Builder(DownLoadSingleFileWork::class.java)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag(baseItem.downloadPath)
                .build()
            val workManager = WorkManager.getInstance(applicationContext)
            workManager.enqueue(request)
            return workManager.getWorkInfoByIdLiveData(request.id)
        }
    }
}

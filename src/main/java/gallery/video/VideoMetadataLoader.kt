/*
 * Reads each video file with MediaMetadataRetriever to fill in duration, rotation-corrected width
 * and height, resolution text and, where missing, latitude and longitude, then writes the changed
 * items back through MediaDao. One pass over the input fills three lists: changed videos, the
 * featured rows found by the same id, and videos that gained coordinates. The two DAO updates run
 * only after the loop. The coordinate list then goes to a LocationUpdateTask launched on the
 * repository's scope. An exception while handling one item ends work on that item and the loop
 * moves on to the next.
 */
package gallery.video

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.store.LocationUpdateTask
import com.fenvaro.photos.gallery.data.store.MediaRepository
import app.coroutine.BlockingUtil
import app.database.migration.MediaDao
import java.util.ArrayList

class VideoMetadataLoader(
    val repository: MediaDao,
    val store: MediaRepository
) {

    /** 加载视频数据 */
    fun loadMetadata(data: List<VideoItem>): List<VideoItem> {
        // Holds videos that got rotation-based dimensions or new coordinates. It is written by
        // updateVideos and is also the return value, so unchanged inputs are not returned.
        val metalogList = ArrayList<VideoItem>()
        // Holds featured rows matched by video id, updated with the same size and duration values.
        val metaList = ArrayList<FeaturedVideoItem>()

        // 更新的数据
        val locationList: MutableList<VideoItem> = mutableListOf()

        val videoMeta = data.listIterator()
        val dao = repository

        while (videoMeta.hasNext()) {
            // Kept outside the try so the catch can release a retriever that was opened before the
            // failure.
            var openRetriever: MediaMetadataRetriever? = null
            try {
                val current = videoMeta.next()

                // 遍历数据源
                // 视频数据对象
                val video = current

                val metadataRetriever = MediaMetadataRetriever().apply {
                    openRetriever = this
                    setDataSource(video.path)
                }
                // 宽高
                val wdBaseString: String? =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                val widthBaseString: String? =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val hightBaseString: String? =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)


                // 时长
                val duration: String? =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                if(duration != null) {
                    // Long.decode throws on a non-numeric string, and the catch then skips the
                    // rest of this item.
                    video.duration = java.lang.Long.decode(duration)
                }


                // 拍摄地点
                var isLat: Boolean = false
                // Coordinates are read only when either one is still 0.0, so items that already
                // have both keep them.
                if(video.longitude == 0.0 || video.latitude == 0.0) {
                    val location = metadataRetriever.extractMetadata(23)
                    if(location != null && !TextUtils.isEmpty(location)) { // +31.2304+121.4737/
                        var x: String? = null
                        var y: String? = null
                        val result: CharArray = location.toCharArray()
                        // Splits at the first '+' or '-' after index 0. For "+31.2304+121.4737/"
                        // the sign at index 8 gives x = "+31.2304" and y = substring(8, 17) =
                        // "+121.4737", because endIndex size - 1 drops the final character. With
                        // no later sign, both stay null and nothing is set.
                        for (index in result.indices) {
                            val c = result[index]
                            if ((c == '+' || c == '-') && index > 0) {
                                x = location.substring(startIndex = 0, endIndex = index)
                                y = location.substring(startIndex = index, endIndex = result.size - 1)
                                break
                            }
                        }
                        if(x != null) {
                            video.latitude = x!!.toDouble()
                        }
                        if(y != null) {
                            video.longitude = y!!.toDouble()
                        }
                        // Only a pair with both values non-zero marks the item changed and queues
                        // it for the location task.
                        if(video.latitude != 0.0 && video.longitude != 0.0) {
                            isLat = true
                            locationList.add(video)
                        }
                    }
                }
                // Released here and openRetriever cleared, so a later exception (for example in
                // toInt) does not make the catch release it a second time.
                metadataRetriever.release()
                openRetriever = null


                // 判断长宽互换宽高
                if (wdBaseString != null) {
                    // 是否应按 w/h 互换处理
                    var isWho = wdBaseString.toInt()
                    // Counts rotation in quarter turns, where odd means sideways. 90 gives 1 and
                    // swaps width and height, 180 gives 2 % 2 = 0, and 270 gives 1.
                    isWho = (isWho / 90) % 2
                    // Any rotation value, even 0, marks the item changed so its dimensions are
                    // saved.
                    isLat = true


                    if (isWho == 1) {
                        if (widthBaseString != null) {
                            video.height = widthBaseString.toInt()
                        }
                        if (hightBaseString != null) {
                            video.width = hightBaseString.toInt()
                        }
                    } else {
                        if (widthBaseString != null) {
                            video.width = widthBaseString.toInt()
                        }
                        if (hightBaseString != null) {
                            video.height = hightBaseString.toInt()
                        }
                    }


                    // 格式化宽万高
                    video.resolution = video.width.toString() + " x " + video.height
                }

                // Only changed items are saved. If the DAO finds a featured row with the same id,
                // that row copies the new width, height, resolution and duration.
                if(isLat) {
                    metalogList.add(video)
                    val featured = dao.findFeatured(video.id)
                    featured?.let {
                        // 宽高
                        it.width = video.width
                        it.height = video.height
                        it.resolution = video.resolution
                        // 时长
                        it.duration = video.duration
                        metaList.add(it)
                    }
                }
            } catch (e: Exception) { openRetriever?.release() }
        }

        // Both batch writes run once after the loop, even when the lists are empty.
        dao.updateVideos(metalogList)
        dao.updateFeaturedVideos(metaList)


        // 异步更新
        if(!locationList.isEmpty()) {
            // Runs only when at least one video gained coordinates. The task receives the same
            // video objects that were added to the list.
            BlockingUtil.launch(store.scope, null, null, { LocationUpdateTask(store, locationList).run() }, 3)
        }
        return metalogList
    }
}

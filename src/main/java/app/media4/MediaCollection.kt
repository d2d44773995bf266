/*
 * Wraps one untyped list whose elements each method casts to its own type: handler entries, type
 * conversions, media items or events, so a given collection suits only the methods that match what
 * it holds. The two-list constructor merges images and videos into one list sorted with
 * MediaItem.COMPARATOR. The two lookup methods are synchronized on the collection, while grouping
 * and dispatch are not.
 */
package app.media4

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import events.Event
import events.EventDispatcher
import handler.MediaHandler
import registry.HandlerEntry
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class MediaCollection {
    @JvmField
    val items: ArrayList<Any?>

    /**
     * Every variant starts with an empty list.
     */
    constructor(variant: Int) {
        when (variant) {
            1 -> items = ArrayList()
            2 -> items = ArrayList()
            else -> items = ArrayList()
        }
    }

    constructor(imageItems: ArrayList<*>, videoItems: ArrayList<*>) {
        items = ArrayList()
        items.addAll(imageItems)
        items.addAll(videoItems)
        Collections.sort(items as MutableList<MediaItem>, MediaItem.COMPARATOR)
    }

    @Synchronized
    fun findHandler(dataClass: Class<*>): MediaHandler? {
        val size = items.size
        // The first entry whose data class is the same as or a supertype of dataClass wins, so
        // list order decides between overlapping entries.
        for (index in 0 until size) {
            val entry = items[index] as HandlerEntry
            if (entry.dataClass.isAssignableFrom(dataClass)) {
                return entry.handler
            }
        }
        return null
    }

    @Synchronized
    fun findSupportedTypes(sourceClass: Class<*>, targetClass: Class<*>): ArrayList<Class<*>> {
        val resultList = ArrayList<Class<*>>()
        // When the source already is a target type, that target alone is returned without a scan;
        // otherwise each entry that accepts the source and produces a subtype of target adds its
        // toClass once, in list order.
        if (targetClass.isAssignableFrom(sourceClass)) {
            resultList.add(targetClass)
            return resultList
        }
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val obj = iterator.next()
            val entry = obj as OrderComparator
            if (entry.fromClass.isAssignableFrom(sourceClass) && targetClass.isAssignableFrom(entry.toClass)) {
                if (!resultList.contains(entry.toClass)) {
                    resultList.add(entry.toClass)
                }
            }
        }
        return resultList
    }

    // Groups the media items by their key, counting images, videos and total size per group
    fun groupByTime(): ArrayList<TimeLocationItem> {
        val resultList = ArrayList<TimeLocationItem>()
        val timeEventMap = HashMap<String, TimeLocationItem>()

        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val obj = iterator.next() as MediaItem?
            if (obj == null) {
                continue
            }
            // Null items and items without a group key are skipped. Groups keep first-seen order:
            // keys A, B, A give two groups, with A counting 2.
            val timeField = obj.groupKey ?: continue
            var timeItem = timeEventMap[timeField]
            if (timeItem == null) {
                timeItem = TimeLocationItem(timeField, obj, 222)
                resultList.add(timeItem)
                timeEventMap[timeField] = timeItem
            }
            timeItem.mediaList.add(obj)
            timeItem.count++
            if (obj is ImageItem) {
                timeItem.imageCount++
            } else if (obj is VideoItem) {
                timeItem.videoCount++
            }
            timeItem.totalSize += obj.fileSize.toLong()
        }

        return resultList
    }

    fun dispatchEvents(dispatcher: EventDispatcher) {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val itemEvent = item as Event
            when (itemEvent.kind) {
                // Kinds 0 and 1 go to their own dispatch methods; every other kind goes to the
                // fallback.
                0 -> dispatcher.dispatchPrimary(itemEvent.value)
                1 -> dispatcher.dispatchSecondary(itemEvent.value)
                else -> dispatcher.dispatchFallback(itemEvent.value)
            }
        }
    }
}

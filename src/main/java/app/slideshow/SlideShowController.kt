/*
 * Plays a slideshow over a ViewPager2 by choosing which adapter position to show next.
 * rebuildIndices sorts every position of dataList into lists of all, image and video positions,
 * and nextIndex picks the following page from one of those lists using the order, direction and
 * loop flags in settings. isPlaying, isPaused, the main-thread handler and advanceTask hold the
 * playback state, and stop clears it. stop also resets the detail fragment's slideshow UI when
 * that fragment reports a running slideshow.
 */
package app.slideshow

import android.os.Handler
import android.os.Looper
import app.sticker.adapter.ActionDispatcher
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.ui.deferred.ActionRunnable
import java.util.Random

class SlideShowController(
    val settings: SlideShowSetting,
    val viewPager: ViewPager2,
    val dataList: ArrayList<MediaItem>,
    val target: ActionDispatcher?
) {

    var isPlaying = false
    var isPaused = false
    /**
     * intervalTime is in seconds, so 3 becomes 3000 ms; it is read once here, so later changes to
     * settings do not change this value.
     */
    val intervalMillis: Long = settings.intervalTime * 1000L

    val handler = Handler(Looper.getMainLooper())

    /**
     * Each position goes into allIndices and at most one of the image or video lists; other
     * MediaItem types are only in allIndices.
     */
    val imageIndices = arrayListOf<Int>()
    val videoIndices = arrayListOf<Int>()
    val allIndices = ArrayList<Int>()

    val advanceTask = ActionRunnable(this, 18)

    init {
        // Run again whenever dataList changes, or nextIndex works on stale positions.
        rebuildIndices()
    }

    @Synchronized
    fun rebuildIndices() {
        imageIndices.clear()
        videoIndices.clear()
        allIndices.clear()
        for (i in dataList.indices) {
            allIndices.add(i)
            when (dataList[i]) {
                is ImageItem -> imageIndices.add(i)
                is VideoItem -> videoIndices.add(i)
            }
        }
    }

    /**
     * Picks the next page from [indices] according to the order, direction and loop settings;
     * -1 means there is no next page.
     */
    @Synchronized
    fun nextIndex(indices: ArrayList<Int>): Int {
        if (indices.isEmpty()) return -1
        val current = viewPager.currentItem
        // pos is -1 when the current page is not in the list, for example a video page while only
        // images are picked; looping then jumps to the first entry, or to the last when reversed,
        // and non-looping returns -1.
        val pos = indices.indexOf(current)
        val random = settings.randomOrder
        val reverse = settings.reversePlayback
        val loop = settings.loop
        if (!random && loop) {
            return if (reverse) {
                // With indices [0, 2, 5] and current page 0, pos is 0, so reverse looping wraps to
                // 5.
                if (pos > 0) indices[pos - 1] else indices[indices.size - 1]
            } else {
                // The upper bound size-2 keeps pos+1 in range; with [0, 2, 5] and current 5, pos
                // is 2, so it wraps to 0.
                if (pos in 0..indices.size - 2) indices[pos + 1] else indices[0]
            }
        }
        if (!random && !loop) {
            return if (reverse) {
                if (pos > 0) indices[pos - 1] else -1
            } else {
                if (pos in 0..indices.size - 2) indices[pos + 1] else -1
            }
        }
        // Random mode ignores reverse and loop; one entry is returned even when it is the current
        // page, and with two entries any pos other than 0 yields the first.
        return when (indices.size) {
            1 -> indices[0]
            2 -> if (pos == 0) indices[1] else indices[0]
            else -> {
                val random = Random()
                var randomInt = 0
                // Redraws until the pick differs from the current page; the entries are distinct
                // positions, so at least size-1 of them qualify.
                do {
                    randomInt = random.nextInt(indices.size)
                } while (indices[randomInt] == current)
                indices[randomInt]
            }
        }
    }

    fun stop() {
        isPlaying = false
        isPaused = false
        handler.removeCallbacks(advanceTask)
        target?.let {
            val fragment = it.target as DetailFragment
            if (fragment.isSlideShowing) {
                fragment.slideShowUi.reset()
                fragment.activity?.window?.clearFlags(128)
            }
        }
    }
}

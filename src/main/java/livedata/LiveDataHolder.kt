package livedata

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** App-wide gallery events the detail screens observe. */
object LiveDataHolder {
    /** The number of selected items. */
    @JvmField val counts = MutableLiveData<Int>()

    /** The last selection change: the item and its new state. */
    @JvmField val selections = MutableLiveData<Pair<MediaItem, Int>>()

    /** The shown media list, keyed by the time it was loaded. */
    @JvmField val mediaItems = MutableLiveData<Pair<Long, MutableList<MediaItem>>>()

    /** The detail screen's position in that list, saved with its instance state. */
    @JvmField var savedDetailIndex: Int = 0

    /** Changes of the item order. */
    @JvmField val orderEvent = MutableLiveData<Any>()

    /** Changes of the albums. */
    @JvmField val albumEvent = MutableLiveData<Any>()
}

package mediagrid

import android.graphics.drawable.Drawable
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** What a media grid's holders read from the screen that hosts the grid. */
interface MediaGridHost {
    fun indexOfItem(item: MediaItem): Int

    fun isSelectionMode(): Boolean

    fun isFastScrollEnabled(): Boolean

    fun getSpanCount(): Int

    fun getRequestBuilder(): com.bumptech.glide.RequestBuilder<*>

    fun getDrawable(): Drawable

    fun getCount(): Int
}

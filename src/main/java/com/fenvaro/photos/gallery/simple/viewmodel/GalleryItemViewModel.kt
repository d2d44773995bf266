package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** View model of the media detail screens: the item position and list of an opened uri. */
open class GalleryItemViewModel(application: Application) : BaseGalleryViewModel(application) {
    /** Position of the opened uri in its album, and that album's items. */
    val albumUriLiveData = MutableLiveData<Pair<Int, List<MediaItem>>>()
}

// Stand-in for another gallery app's media picker screen, reached only from kind 19 of
// androidx.media3.exoplayer.w_2 (nothing in the app constructs that kind): its album card.
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.view.View

open class MediaSelectFragment {
    lateinit var mAlbumCard: View
}

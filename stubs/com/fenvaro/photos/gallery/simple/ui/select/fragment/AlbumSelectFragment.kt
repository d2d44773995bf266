// Stand-in for another gallery app's album picker screen, reached only from kind 18 of
// androidx.media3.exoplayer.w_2 and kind 4 of app.animation.AnimationUpdateListener (nothing in
// the app constructs either kind): its album card.
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.view.View

open class AlbumSelectFragment {
    lateinit var mAlbumCard: View
}

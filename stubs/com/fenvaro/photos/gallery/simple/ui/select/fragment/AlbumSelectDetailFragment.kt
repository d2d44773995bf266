// Stand-in for another gallery app's album-detail picker screen, reached only from kind 5 of
// app.animation.AnimationUpdateListener (nothing in the app constructs that kind).
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.view.View

open class AlbumSelectDetailFragment {
    lateinit var mAlbumCard: View
}

// Stand-in for the other gallery app's time-grouped picker screen, named only as a parameter type by
// app.gallery.util.GalleryUtils.getThemeHolder, which nothing in this app calls.
package com.fenvaro.photos.gallery.simple.ui.select

import androidx.appcompat.app.AppCompatActivity

open class CGallerySelectWithTimeActivity : AppCompatActivity()

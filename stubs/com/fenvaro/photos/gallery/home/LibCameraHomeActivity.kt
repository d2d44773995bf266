// Stand-in for the camera-album home screen of the other gallery app. Only exoplayer.w_2 kind 15,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.home

import androidx.appcompat.app.AppCompatActivity

open class LibCameraHomeActivity : AppCompatActivity() {
    lateinit var viewModelLazy: Lazy<Any>

    companion object {
        @JvmStatic
        var requestCode: Int = 0
    }
}

package com.fenvaro.photos.gallery.simple.base

import androidx.appcompat.app.AppCompatActivity

/** The base of the gallery's activities (media permission handling goes through z_2 kind 16). */
open class BaseGalleryActivity : AppCompatActivity()

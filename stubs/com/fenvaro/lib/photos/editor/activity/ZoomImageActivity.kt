// Stand-in for the other gallery app's zoomable image screen, reached only from mode 1 of
// app.zoom.TransitionCallback, which nothing in the app constructs.
package com.fenvaro.lib.photos.editor.activity

import androidx.appcompat.app.AppCompatActivity
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

open class ZoomImageActivity : AppCompatActivity() {
    lateinit var zoomImageView: SubsamplingScaleImageView
}

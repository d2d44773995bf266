// Stand-in for the other camera app's capture preview screen. Only kind 11 of
// androidx.datastore.core.z_2, which nothing in this app constructs, uses it: its window and the
// system brightness it started with.
package com.fenvaro.camera.makeup.cam.preview

import androidx.appcompat.app.AppCompatActivity

open class CapturePreviewActivity : AppCompatActivity() {
    @JvmField
    var systemBrightness: Float = -1f
}

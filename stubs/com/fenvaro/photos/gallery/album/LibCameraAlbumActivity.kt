// Stand-in for a screen of the other gallery app; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.fenvaro.photos.gallery.album

import androidx.appcompat.app.AppCompatActivity

open class LibCameraAlbumActivity : AppCompatActivity()

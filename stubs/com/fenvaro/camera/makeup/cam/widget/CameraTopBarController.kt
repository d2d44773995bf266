// Stand-in for a controller of the camera top bar; reached only from ActionDispatcher kind 4, and
// nothing in the app constructs an ActionDispatcher of that kind.
package com.fenvaro.camera.makeup.cam.widget

import android.content.Context
import android.view.View

class CameraTopBarController(@JvmField val view: View, @JvmField val context: Context)

package com.fenvaro.camera.makeup.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.camera.makeup.R

/**
 * The launcher activity: hosts the app's navigation, whose home is the home screen.
 */
class MakeupCam1Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_makeup_cam1)
    }
}

package com.fenvaro.camera.makeup.app

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.cam.CameraFragment
import dagger.hilt.EntryPoints
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The launcher activity: hosts the app's navigation, whose home is the home screen. Its
 * component hands the app's graph to the Hilt fragments it hosts.
 */
class MakeupCam1Activity : AppCompatActivity(), GeneratedComponentManagerHolder {

    private val component by lazy { AppComponentImpl(EntryPoints.get(application, AppComponent::class.java)) }

    override fun generatedComponent(): Any = component

    override fun componentManager(): GeneratedComponentManager<*> = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_makeup_cam1)
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.setGraph(R.xml.nav_main)
    }

    /** On the camera screen, with volume-key shooting on, a volume key takes a photo as the shutter does. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val camera = host.childFragmentManager.primaryNavigationFragment as? CameraFragment
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) &&
            camera != null && camera.settingsViewModel.volumeKeyShootingEnabled.value
        ) {
            camera.updateCaptureUi()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

/*
 * Navigation directions to the camera destination; the optional UserIntent is put as a Parcelable
 * under "camera_intent", even when it is null.
 */
package com.fenvaro.camera.makeup.app

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.commonui.data.UserIntent

data class ActionHome2Camera(val cameraIntent: UserIntent?) : NavDirections {
    override val actionId: Int
        get() = R.id.action_home_to_camera

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("camera_intent", cameraIntent) }
}

// Stand-in for the render SDK's task that sets the custom background (kind 14) on its worker;
// see CustomBackgroundController.
package tasks

import com.fenvaro.camera.makeup.sdk.CustomBackgroundController

class PostedTask(val kind: Int, val path: String?, val worker: CustomBackgroundController.BackgroundWorker) : Runnable {
    override fun run() = Unit
}

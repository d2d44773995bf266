// Stand-in for the render SDK's job that clears the custom background (kind 1) on its worker;
// see CustomBackgroundController.
package jobs

import com.fenvaro.camera.makeup.sdk.CustomBackgroundController

class WorkerJob(val worker: CustomBackgroundController.BackgroundWorker, val kind: Int) : Runnable {
    override fun run() = Unit
}

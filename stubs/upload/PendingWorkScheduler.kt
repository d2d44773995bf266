// Stand-in for Firebase transport's scheduler of pending uploads (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package upload

import transport.TransportTarget

class PendingWorkScheduler(@JvmField val eventStore: Any) {
    class WorkScheduler {
        fun schedule(target: TransportTarget, attempt: Int, force: Boolean) = Unit
    }

    @JvmField val workScheduler = WorkScheduler()
}

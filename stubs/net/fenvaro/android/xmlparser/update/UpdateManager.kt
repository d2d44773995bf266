// Stand-in for the maker's promotion library (not to be had): its in-app update manager. Reached only
// from app.media.select.TaskWrapper, which nothing in the app constructs; no update is offered.
package net.fenvaro.android.xmlparser.update

import android.app.Activity

class UpdateManager {
    companion object {
        @JvmStatic
        fun onUpdateResult(
            manager: UpdateManager,
            job: core.dispatch.PendingJob,
            activity: Activity,
            info: com.google.android.play.core.appupdate.e_2,
            result: core.dispatch.JobResult,
        ) = Unit
    }
}

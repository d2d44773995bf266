// Stand-in for Google's datatransport job service (no Firebase/transport here), reached only from
// kind 13 of androidx.media3.transformer.n0_2.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean = false

    override fun onStopJob(params: JobParameters?): Boolean = true

    companion object {
        @JvmField
        val a: Int = 0
    }
}

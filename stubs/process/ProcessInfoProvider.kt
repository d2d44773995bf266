// Stand-in for Firebase Crashlytics' process details provider (Firebase is not served); only an
// unreached kind of app.imagefilter.FilterStack uses it.
package process

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import report.AppConfig
import report.ProcessDetails

class ProcessInfoProvider {
    /** The details of the process this code runs in. */
    fun getCurrentProcess(context: Context): ProcessDetails {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val info = manager?.runningAppProcesses?.firstOrNull { it.pid == pid }
        val name = info?.processName ?: ""
        return AppConfig(name, pid, info?.importance ?: 0, name == context.packageName)
    }

    companion object {
        @JvmField
        val instance = ProcessInfoProvider()
    }
}

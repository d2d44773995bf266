// Stand-in for Firebase Crashlytics' log-file store; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package logstore

interface LogStore {
    fun getLogText(): String?
    fun writeLog(timestamp: Long, message: String?)
    fun closeLog()
}

/*
 * Describes the app's own processes from ActivityManager's running list and finds the calling
 * process in it. When the calling process is missing, it builds a fallback record from the pid and
 * the platform's process name. It also wraps Log under a fixed tag, where INFO and higher always
 * pass and lower levels ask Log.isLoggable. Each record has setMask bits 1, 2 and 4 set before
 * build(), marking pid, importance and the default flag as supplied.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import kotlin.collections.EmptyList
import kotlin.collections.collectionSizeOrDefault
import report.AppConfig
import report.ProcessDetails
import report.ProcessDetailsBuilder

class ProcessLogger() {

    companion object {
        private const val TAG = "FirebaseCrashlytics"

        val primary: ProcessLogger = ProcessLogger()
        /**
         * Fallback records always have isDefaultProcess false, and importance 0 unless a value is
         * given.
         */
        fun createProcessInfo (procName: String, i: Int, importance: Int = 0): AppConfig {
            val obj = ProcessDetailsBuilder()
            obj.processName = procName
            obj.pid = i
            obj.setMask = (obj.setMask.toInt() or 0x1).toByte()
            obj.importance = importance
            obj.isDefaultProcess = false
            obj.setMask = (obj.setMask.toInt() or 0x2).toByte()
            obj.setMask = (obj.setMask.toInt() or 0x4).toByte()

            return obj.build()
        }

        val secondary: ProcessLogger = ProcessLogger()
    }

    fun getCurrentProcess(context: Context): ProcessDetails {
        val runningProcesses = getRunningProcesses(context)
        val currProcessInfo = runningProcesses.find { it.pid == android.os.Process.myPid() }
        if (currProcessInfo != null) {
            return currProcessInfo
        }
        else {
            val sdkVer = Build.VERSION.SDK_INT
            var processName = ""
            // SDK versions above TIRAMISU use Process.myProcessName, P through TIRAMISU use
            // Application.getProcessName, and older versions leave the name empty.
            if (sdkVer > Build.VERSION_CODES.TIRAMISU) {
                processName = android.os.Process.myProcessName()
            }
            else if (sdkVer >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName() ?: ""
            }
            return ProcessLogger.createProcessInfo(processName, android.os.Process.myPid())
        }
    }

    fun getRunningProcesses(context: Context): ArrayList<AppConfig> {
        val myUid = context.applicationInfo.uid
        val myProcName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager or a null list gives an empty result. Null entries are dropped
        // before the uid filter keeps only this app's processes.
        val runningAppProcesses = (activityManager?.runningAppProcesses ?: EmptyList).filterNotNull()

        val ty = runningAppProcesses.filter { it.uid == myUid }

        val dest = ArrayList<AppConfig>(ty.collectionSizeOrDefault(10))
        
        for (info in ty) {
            // The mask records which of pid, importance and default-process flag were set
            val me = ProcessDetailsBuilder().apply {
                // A process with no name throws NullPointerException and aborts the whole list.
                processName = info.processName ?: throw NullPointerException("Null processName")
                pid = info.pid
                setMask = (setMask.toInt() or 0x1).toByte()
                importance = info.importance
                setMask = (setMask.toInt() or 0x2).toByte()
                // Only the process whose name equals the application's processName is marked as
                // default.
                isDefaultProcess = processName == myProcName
                setMask = (setMask.toInt() or 0x4).toByte()
            }.build()

            dest.add(me);
        }

        return dest
    }

    /**
     * Levels 4 and above return true without checking, so warning always logs while verbose and
     * debug need the tag enabled.
     */
    fun isLoggable(i: Int): Boolean = 4 <= i || Log.isLoggable(ProcessLogger.TAG, i)

    fun verbose(msg: String) {
        if (isLoggable(2)) {
            Log.v(ProcessLogger.TAG, msg, null)
        }
    }

    fun debug(msg: String) {
        if (isLoggable(3)) {
            Log.d(ProcessLogger.TAG, msg, null)
        }
    }

    fun warning(msg: String, tr: Exception) {
        if (isLoggable(5)) {
            Log.w(ProcessLogger.TAG, msg, tr)
        }
    }
}

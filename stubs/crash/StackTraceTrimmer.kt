// Stand-in for Firebase Crashlytics' stack-trace trimming strategy; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package crash

interface StackTraceTrimmer {
    fun trim(elements: Array<StackTraceElement?>): Array<StackTraceElement?>
}

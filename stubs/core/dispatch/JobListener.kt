// Stand-in (library or SDK internals), reached only from app.media.select.TaskWrapper, which nothing in the app constructs.
package core.dispatch

interface JobListener {
    fun checkUpdate(result: JobResult)
}

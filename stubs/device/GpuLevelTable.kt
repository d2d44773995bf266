// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package device

/** Scores a GPU renderer name (kind 1: Adreno table, else generic); unknown names score 0. */
class GpuLevelTable(@JvmField val kind: Int) {
    fun score(renderer: String?): Double = 0.0
}

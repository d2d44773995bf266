// Stand-in for a library task slot (a lock and the task it holds), reached only from kind 0 of
// core.dispatch.DispatchRunnable.
package core.dispatch

class TaskSlot {
    @JvmField val lock = Any()
    @JvmField var task: Any? = null
}

// Stand-in for the task kept in a core.dispatch.TaskSlot.
package core.dispatch

interface SlotTask {
    fun execute()
}

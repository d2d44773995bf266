// Stand-in for kotlinx.coroutines.sync's internal SemaphoreSegment and its private createSegment
// factory, which no served artifact exposes; SegmentCreator/SegmentCreatorAlt only refer to it.
package semaphore

class SemaphoreSegment(val id: Long, val prev: SemaphoreSegment?, val pointers: Int)

fun createSegment(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)

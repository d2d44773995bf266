/*
 * Holds a reference to createSegment so it can be passed as a value.
 */
package semaphore

val SegmentCreator = ::createSegment

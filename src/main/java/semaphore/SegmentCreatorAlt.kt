/*
 * Also holds a reference to createSegment, under a separate name.
 */
package semaphore

val SegmentCreatorAlt = ::createSegment

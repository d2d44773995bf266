package events

/**
 * An event handed to an [EventListener]: [kind] picks the channel, [value] is its payload.
 */
class Event(@JvmField val kind: Int, @JvmField val value: Any?)

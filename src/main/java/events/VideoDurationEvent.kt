package events

/** Changes the shortest video (ms) the gallery lets the user select; 0 turns the check off. */
class VideoDurationEvent(@JvmField val minDuration: Long)

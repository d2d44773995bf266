package capture

/** A reader of rendered GL frames; callback receives each captured frame. */
class FrameCapturer(@JvmField var callback: Any? = null)

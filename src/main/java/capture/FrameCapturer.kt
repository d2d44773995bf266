// Stand-in: only camera.task.MediaRunnable, which nothing in the app constructs, reaches it.
// A reader of rendered GL frames; callback receives each captured frame.
package capture

class FrameCapturer(@JvmField var callback: Any? = null)

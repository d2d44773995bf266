// Stand-in: only camera.task.MediaRunnable, which nothing in the app constructs, reaches it.
// Where a captured frame goes: kind 0 an ImageTarget, 1 a CameraSession, other a SnapshotHandler.
package preview

class PreviewTarget(@JvmField val target: Any?, @JvmField val kind: Int)

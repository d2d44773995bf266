package preview

/** Where a captured frame goes: kind 0 an ImageTarget, 1 a CameraSession, other a SnapshotHandler. */
class PreviewTarget(@JvmField val target: Any?, @JvmField val kind: Int)

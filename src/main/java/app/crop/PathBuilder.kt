package app.crop

import android.graphics.Path

/** The path a brush gesture is drawn into; [name] tells which gesture it records. */
class PathBuilder(@JvmField var name: String?) : Path()

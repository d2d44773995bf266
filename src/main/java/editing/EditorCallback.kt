package editing

import android.graphics.Bitmap

/** Receives the picture the cutout background panel exports. */
interface EditorCallback {
    fun onEditorResult(bitmap: Bitmap?)
}

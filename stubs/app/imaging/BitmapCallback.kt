// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.imaging

import android.graphics.Bitmap

interface BitmapCallback {
    fun onBitmapLoaded(bitmap: Bitmap?)
}

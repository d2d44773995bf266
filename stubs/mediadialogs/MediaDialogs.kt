// Stand-in for the other gallery app's media operation dialog; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package mediadialogs

import android.content.Context
import com.fenvaro.photos.gallery.data.bean.MediaItem

object MediaDialogs {
    @JvmStatic
    fun showOperationDialog(context: Context, item: MediaItem, callback: Any) = Unit
}

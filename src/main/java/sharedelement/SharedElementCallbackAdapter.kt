package sharedelement

import android.app.SharedElementCallback
import android.view.View
import com.fenvaro.photos.gallery.simple.ui.detail.EnterTransitionHandler

/** The activity's shared-element callback; [handler] picks the views for the names. */
class SharedElementCallbackAdapter(private val handler: EnterTransitionHandler) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        handler.onMapSharedElements(names, sharedElements)
    }
}

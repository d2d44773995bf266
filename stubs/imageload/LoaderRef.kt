// Stand-in for a library model loader that keeps a weak reference (kind 7 of app.bridge.TypedHolder,
// which nothing in the app constructs); it loads nothing.
package imageload

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import java.lang.ref.WeakReference

class LoaderRef : ModelLoader<Any?, Any?> {
    @JvmField
    var reference: WeakReference<*>? = null

    override fun buildLoadData(model: Any, width: Int, height: Int, options: Options): ModelLoader.LoadData<Any?>? = null

    override fun handles(model: Any): Boolean = false
}

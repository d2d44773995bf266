// Stand-in for the FaceUnity SDK's effect-bundle model (a loaded render effect): it keeps the
// parameters the app sets and renders nothing.
package effect

import model.BundleRef

open class FilterEffect(val bundle: BundleRef) {
    val params = LinkedHashMap<String, Any>()

    fun updateParam(key: String, value: Any) {
        params[key] = value
    }
}

// Stand-in for the FaceUnity SDK's bundle manager: binding a bundle to a controller needs the
// native SDK, which is not available here.
package kit

import com.faceunity.core.controller.prop.h

object BundleManager {
    @JvmStatic
    fun bindControllerBundle(host: h.BundleHost, handle: Int) = Unit
}

// Stand-in for a FaceUnity SDK effect model (native render effect): renders nothing.
package luqi

import effect.FilterEffect
import model.BundleRef

class LuqiEffect(bundle: BundleRef) : FilterEffect(bundle)

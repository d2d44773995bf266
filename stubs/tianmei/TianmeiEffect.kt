// Stand-in for a FaceUnity SDK effect model (native render effect): renders nothing.
package tianmei

import effect.FilterEffect
import model.BundleRef

class TianmeiEffect(bundle: BundleRef) : FilterEffect(bundle)

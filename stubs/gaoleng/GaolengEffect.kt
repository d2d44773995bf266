// Stand-in for a FaceUnity SDK effect model (native render effect): renders nothing.
package gaoleng

import effect.FilterEffect
import model.BundleRef

class GaolengEffect(bundle: BundleRef) : FilterEffect(bundle)

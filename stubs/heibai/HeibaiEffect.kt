// Stand-in for a FaceUnity SDK effect model (native render effect): renders nothing.
package heibai

import effect.FilterEffect
import model.BundleRef

class HeibaiEffect(bundle: BundleRef) : FilterEffect(bundle)

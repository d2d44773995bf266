// Stand-in for a FaceUnity SDK effect model (native render effect): renders nothing.
package riji

import effect.FilterEffect
import model.BundleRef

class RijiEffect(bundle: BundleRef) : FilterEffect(bundle)

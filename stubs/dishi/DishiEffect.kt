// Stand-in for a FaceUnity SDK effect model (native render effect): renders nothing.
package dishi

import effect.FilterEffect
import model.BundleRef

class DishiEffect(bundle: BundleRef) : FilterEffect(bundle)

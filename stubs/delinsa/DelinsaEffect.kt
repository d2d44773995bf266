// Stand-in for a FaceUnity SDK effect model (native render effect): renders nothing.
package delinsa

import effect.FilterEffect
import model.BundleRef

class DelinsaEffect(bundle: BundleRef) : FilterEffect(bundle)

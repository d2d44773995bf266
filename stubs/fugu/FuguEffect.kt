// Stand-in for a FaceUnity SDK effect model (native render effect): renders nothing.
package fugu

import effect.FilterEffect
import model.BundleRef

class FuguEffect(bundle: BundleRef) : FilterEffect(bundle)

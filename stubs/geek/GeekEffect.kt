// Stand-in for a FaceUnity SDK effect model (native render effect): keeps its line settings and
// renders nothing.
package geek

import effect.FilterEffect
import model.BundleRef
import model.ColorValue

class GeekEffect(bundle: BundleRef) : FilterEffect(bundle) {
    var lineGap = 0.0
    var lineSize = 0.0
    var lineColor = ColorValue(0.0, 0.0, 0.0)
}

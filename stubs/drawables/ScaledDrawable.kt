// Stand-in for a slider value label drawn with a scale and alpha;
// reached only from a kind of the merged app.sticker.ui.AnimationUpdateListener that nothing in
// the app constructs.
package drawables

import android.graphics.drawable.ColorDrawable

open class ScaledDrawable : ColorDrawable() {
    @JvmField var pivotFactor: Float = 0f
    @JvmField var scaleX: Float = 1f
    @JvmField var scaleY: Float = 1f
    @JvmField var alphaFraction: Float = 1f
}

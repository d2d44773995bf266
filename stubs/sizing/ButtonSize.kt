// Stand-in for ExtendedFloatingActionButton's package-private Size; only a kind of
// app.bridge.TypedHolder that nothing in the app constructs uses it.
package sizing

import android.view.ViewGroup

interface ButtonSize {
    fun getWidth(): Int

    fun getHeight(): Int

    fun getOffset(): Int

    fun getMeasuredZ(): Int

    fun getLayoutParams(): ViewGroup.LayoutParams
}

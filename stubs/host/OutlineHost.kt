// Stand-in for the host whose view size gives the rounded outline of mode 1 of
// app.outline.ShapeOutlineProvider, which nothing in the app constructs.
package host

import android.view.View

open class OutlineHost(@JvmField val view: View)

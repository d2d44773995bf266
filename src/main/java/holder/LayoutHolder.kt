package holder

import android.view.View

/** Binding of an included layout that keeps only its root view. */
class LayoutHolder(val root: View)

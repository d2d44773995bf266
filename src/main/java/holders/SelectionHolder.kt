package holders

import android.view.View

/** Holds the action view that is enabled only while something is selected (z_2 kind 13). */
class SelectionHolder(@JvmField val actionView: View)

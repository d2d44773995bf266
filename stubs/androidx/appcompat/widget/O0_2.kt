// Stand-in for an obfuscated layout-change listener; only the makeup-panel filter picker (cam.preview.FilterAdapter/FilterViewHolder), which nothing in the app constructs, uses it.
package androidx.appcompat.widget

import android.view.View

class O0_2(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) = Unit
}

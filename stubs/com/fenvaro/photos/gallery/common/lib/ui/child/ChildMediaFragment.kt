// Stand-in for the other gallery app's child-album screen. Only transformer.W_2's
// onMediaListChanged, reached from no kind this app constructs, uses it: just reload().
package com.fenvaro.photos.gallery.common.lib.ui.child

import androidx.fragment.app.Fragment

open class ChildMediaFragment : Fragment() {
    open fun reload() {}
}

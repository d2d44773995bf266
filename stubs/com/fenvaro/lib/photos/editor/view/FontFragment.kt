// Stand-in for the editor's font list screen: only kind 3 of the merged app.sticker.ui.ChangeObserver
// reads it, and nothing in the app constructs this screen.
package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment

open class FontFragment : Fragment() {
    @JvmField var mFontGroups: ArrayList<Any?>? = ArrayList()
    @JvmField var mFontAdapter: Any? = null
    @JvmField var mIsLoading = false
}

// Stand-in for the editor's rotate panel; only androidx.work.impl.utils.CallbackAdapter, which
// nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.lib.photos.editor.view

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

open class CropRotateFragment : Fragment() {
    @JvmField var rotationValue: Int = 0
    lateinit var rotationText: TextView
    lateinit var resetButton: View
    @JvmField var editorHost: Any? = null
    @JvmField val cropState = CropState()

    class CropState {
        @JvmField var rotation: Int = 0
    }
}

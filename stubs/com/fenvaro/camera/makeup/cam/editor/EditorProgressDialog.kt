// Stand-in for the other camera app's editor progress dialog. Only kind 9 of
// androidx.datastore.core.z_2, which nothing in this app constructs, uses it: its progress bar.
package com.fenvaro.camera.makeup.cam.editor

import android.view.View

open class EditorProgressDialog {
    open class Binding(@JvmField val progressBar: View)

    lateinit var binding: Binding
}

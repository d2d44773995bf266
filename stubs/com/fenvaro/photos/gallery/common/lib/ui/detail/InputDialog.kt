// Stand-in for the other gallery app's rename dialog. Only kind 7 of
// androidx.media3.transformer.n0_2, which nothing in this app constructs, reads it: its input field.
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Dialog
import android.content.Context
import android.widget.EditText

open class InputDialog(context: Context) : Dialog(context) {
    @JvmField
    val mInput: EditText = EditText(context)
}

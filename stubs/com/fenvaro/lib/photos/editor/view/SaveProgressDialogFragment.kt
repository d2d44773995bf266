// Stand-in for the photo editor's save progress dialog; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import androidx.fragment.app.DialogFragment

open class SaveProgressDialogFragment : DialogFragment() {
    @JvmField var loadingDialog: Dialog? = null
}

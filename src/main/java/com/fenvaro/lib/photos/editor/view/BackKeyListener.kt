package com.fenvaro.lib.photos.editor.view

import android.content.DialogInterface
import android.view.KeyEvent

/** Closes the cutout dialog on the back key, unless a save is running. */
class BackKeyListener(@JvmField val fragment: CutoutFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event?.action != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
        if (fragment.isSaving()) {
            return true
        }
        fragment.dismissAllowingStateLoss()
        return true
    }
}

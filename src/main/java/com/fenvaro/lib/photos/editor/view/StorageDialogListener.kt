package com.fenvaro.lib.photos.editor.view

/** Callbacks of StorageDialog to the activity that shows it. */
interface StorageDialogListener {
    fun finishActivity()

    fun finishWithResult()
}

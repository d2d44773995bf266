package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.content.Context

/** The storage path dialog shown by StorageActivity; it reports back through its listener. */
class StorageDialog(context: Context, val listener: StorageDialogListener?) : Dialog(context)

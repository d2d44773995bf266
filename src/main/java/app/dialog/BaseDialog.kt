package app.dialog

import android.app.Dialog
import android.content.Context

/** Base of the app's dialogs: a plain Dialog with the given theme (0 for the default one). */
open class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)

// Stand-in for the privacy tips dialog of the app's start flow, reached only from kind 1 of
// app.album.adapter.ClickHandler, which nothing in the app constructs.
package dialog

import android.app.Dialog
import android.content.Context

open class PrivacyTipsDialog(context: Context) : Dialog(context)

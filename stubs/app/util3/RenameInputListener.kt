// Stand-in for the rename dialog's input listener (one kind of the merged
// androidx.work.impl.model.i_2), reached only from app.util3.SharedUtils.showRenameDialog, which
// nothing in the app calls: it accepts any non-blank name and renames nothing.
package app.util3

import android.content.Context
import callback.InputCallback
import callbacks.ErrorCallback
import kotlin.jvm.internal.Ref

class RenameInputListener(
    val extension: Ref.ObjectRef<Any?>,
    val id: Ref.ObjectRef<Any?>,
    val callback: ErrorCallback,
    val context: Context
) : InputCallback {
    override fun validate(text: String): Boolean = text.isNotBlank()

    override fun onSubmit(text: String) {}
}

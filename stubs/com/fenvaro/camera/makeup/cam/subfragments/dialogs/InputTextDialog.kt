// Stand-in for a text input dialog of another app built from the same library, reached only from
// TextChangeWatcher kind 2, which this app does not construct.
package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.view.View

class InputTextDialog(@JvmField val viewBinding: Binding) {
    /** The dialog's view binding; [e] is its confirm button. */
    class Binding(@JvmField val e: View)
}

// Stand-in for appcompat's package-private ToolbarActionBar, reached only from kind 19 of
// core.dispatch.DispatchRunnable, which nothing in the app constructs: the window callback (d)
// and the menu getter (Y) that kind calls.
package androidx.appcompat.app

import android.view.Menu
import android.view.Window

abstract class I_2 {
    lateinit var d: Window.Callback

    abstract fun Y(): Menu
}

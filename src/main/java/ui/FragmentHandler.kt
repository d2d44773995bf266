package ui

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/** A main-thread handler of an editor panel; it keeps the panel only weakly. */
class FragmentHandler(fragment: Fragment) : Handler(Looper.getMainLooper()) {
    private val fragmentRef = WeakReference(fragment)

    /** The panel, or null once it was collected. */
    val fragment: Fragment?
        get() = fragmentRef.get()
}

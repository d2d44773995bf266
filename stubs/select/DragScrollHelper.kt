// Stand-in for a drag-select auto-scroll helper's state, reached only from kind 14 of
// core.dispatch.DispatchRunnable.
package select

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView

class DragScrollHelper {
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var lastHeight = 0
    @JvmField var scrollingUp = false
    @JvmField var scrollingDown = false
    @JvmField var scrollStep = 0
    @JvmField val handler = Handler(Looper.getMainLooper())
}

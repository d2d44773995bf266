// Stand-in for a handler on a looper thread, reached only from an unconstructed kind of
// app.media.ImagePrintHelper.
package looper

import android.os.Handler
import android.os.Looper

open class LooperHandler(looper: Looper, @JvmField val kind: Int) : Handler(looper)

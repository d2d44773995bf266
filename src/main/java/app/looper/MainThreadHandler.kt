/*
 * Builds a Handler on a given Looper whose messages are asynchronous where the platform allows,
 * choosing the route by API level. Below API 28 it falls back to a plain Handler if the hidden
 * constructor is absent. Loading the companion also builds a coroutine HandlerContext on the main
 * looper, and the file-level suppression is what lets the code reach that library-internal class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.looper

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerContext

abstract class MainThreadHandler {

    companion object {

        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // Built eagerly; the result is not kept and a failure is ignored.
            runCatching {
                HandlerContext(createHandler(Looper.getMainLooper()), null)
            }.getOrNull()
        }

        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                // The receiver is null because createAsync is static; a lookup or call failure
                // here is not caught and reaches the caller.
                method.invoke(null, looper) as Handler
            } else {
                // Look up the async constructor reflectively.
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    // A null callback and true for the boolean argument give an asynchronous
                    // handler; reflection errors other than a missing constructor still propagate.
                    constructor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Constructor absent: fall back to a plain handler.
                    Handler(looper)
                }
            }
        }
    }
}

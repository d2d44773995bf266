// Stand-in for a callable task wrapper, reached only from app.media.PlayerBase, which nothing in the app
// constructs.
package calls

import java.util.concurrent.Callable

class TaskCallable(@JvmField val owner: Any?, @JvmField val kind: Int) : Callable<Any?> {
    override fun call(): Any? = null
}

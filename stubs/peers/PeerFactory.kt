// Stand-in for androidx.webkit's peer creator of a boundary object (not served); only a kind of
// app.bridge.TypedHolder that nothing in the app constructs reaches it.
package peers

import java.util.concurrent.Callable

class PeerFactory(@JvmField val boundary: Any?, @JvmField val kind: Int) : Callable<Any> {
    override fun call(): Any = Any()
}

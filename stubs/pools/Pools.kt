// Stand-in for an image loader's thread-safe object pools (library internal); only an unreached
// kind of app.imagefilter.FilterStack uses it.
package pools

import androidx.core.util.Pools as CorePools
import factories.PoolFactory

object Pools {
    @JvmStatic
    fun create(size: Int, factory: PoolFactory): CorePools.Pool<Any> = CorePools.SynchronizedPool(size)
}

// Stand-in for the Room query callable of TypedHolder.loadMakeupBundles, which nothing in the app
// calls; it reads no rows.
package jobs

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class QueryCallable(
    @JvmField val dao: Any?,
    @JvmField val kind: Int,
    @JvmField val query: RoomSQLiteQuery?,
    @JvmField val flag: Boolean,
) : Callable<Any?> {
    override fun call(): Any? {
        query?.release()
        return null
    }
}

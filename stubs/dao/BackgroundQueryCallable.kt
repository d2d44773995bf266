// Stand-in for the editor database's background query: only kind 1 of the merged
// app.sticker.ui.ChangeObserver, which nothing in the app constructs, uses it.
package dao

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class BackgroundQueryCallable(
    private val dao: Any?,
    private val query: RoomSQLiteQuery,
    private val kind: Int,
) : Callable<List<Any?>?> {
    override fun call(): List<Any?>? = null
}

// Stand-in for Firebase transport's SQLite event store (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package persistence

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import metrics.DropReason

abstract class EventStore {
    class Clock {
        fun getTime(): Long = System.currentTimeMillis()
    }

    class Config(@JvmField val eventCleanUpAge: Long)

    @JvmField val clock = Clock()
    @JvmField val config = Config(7L * 24 * 60 * 60 * 1000)

    abstract fun getDatabase(): SQLiteDatabase

    abstract fun recordDroppedEvents(count: Int, reason: DropReason, transportName: String)

    abstract fun inTransaction(function: Any): Any?

    companion object {
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, function: Any): Any? {
            cursor.close()
            return null
        }
    }
}

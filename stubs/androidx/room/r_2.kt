// Stand-in for Room InvalidationTracker internals (database close lock, pending-refresh flag, cleanup
// statement, observer map), reached only from kind 27 of core.dispatch.DispatchRunnable.
package androidx.room

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock

class r_2(@JvmField val a: Db) {
    /** The database side the tracker reads. */
    class Db(private val helper: SupportSQLiteOpenHelper) {
        /** closeLock. */
        @JvmField val i = ReentrantReadWriteLock()

        fun g(): Helper = Helper(helper)

        fun m(query: SupportSQLiteQuery): Cursor = helper.writableDatabase.query(query)
    }

    class Helper(private val helper: SupportSQLiteOpenHelper) {
        fun z(): Writable = Writable(helper.writableDatabase)
    }

    class Writable(private val db: SupportSQLiteDatabase) {
        fun i(): Boolean = db.inTransaction()
        fun b() = db.beginTransactionNonExclusive()
        fun n() = db.setTransactionSuccessful()
        fun d() = db.endTransaction()
    }

    @JvmField val f = AtomicBoolean(false)
    @JvmField var h: SupportSQLiteStatement? = null
    @JvmField val k = LinkedHashMap<Any, p_2>()

    /** Whether the tracker is initialized and the database open. */
    fun c(): Boolean = h != null
}

package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteProgram
import app.uri.BindableProgram

/**
 * Binds arguments straight onto the wrapped [SQLiteProgram].
 */
open class m_2(
    delegate: SQLiteProgram,
) : BindableProgram {
    @JvmField
    val a: SQLiteProgram = delegate

    /**
     * Parameters arrive as (value, index) and are swapped for bindDouble. SQLiteProgram indexes
     * start at 1.
     */
    final override fun H(value: Double, index: Int) =
        a.bindDouble(index, value)

    final override fun L(index: Int) {
        a.bindNull(index)
    }

    /**
     * Closing this wrapper closes the wrapped program too.
     */
    final override fun close() {
        a.close()
    }

    final override fun m(index: Int, value: String) =
        a.bindString(index, value)

    final override fun t(index: Int, value: Long) =
        a.bindLong(index, value)

    final override fun v(index: Int, value: ByteArray) =
        a.bindBlob(index, value)
}

/*
 * Adapts a platform SQLiteProgram to the SupportSQLiteProgram interface by forwarding each bind,
 * clearBindings and close call to it unchanged, with no checks or index conversion of its own.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Binds arguments straight onto the wrapped [SQLiteProgram].
 */
open class m_2(
    delegate: SQLiteProgram,
) : SupportSQLiteProgram {
    /**
     * Public field so subclasses and callers can reach the wrapped program directly.
     */
    @JvmField
    val a: SQLiteProgram = delegate

    /**
     * SQLiteProgram indexes start at 1.
     */
    final override fun bindDouble(index: Int, value: Double) =
        a.bindDouble(index, value)

    final override fun bindNull(index: Int) {
        a.bindNull(index)
    }

    final override fun close() {
        a.close()
    }

    final override fun bindString(index: Int, value: String) =
        a.bindString(index, value)

    final override fun bindLong(index: Int, value: Long) =
        a.bindLong(index, value)

    final override fun bindBlob(index: Int, value: ByteArray) =
        a.bindBlob(index, value)

    final override fun clearBindings() {
        a.clearBindings()
    }
}

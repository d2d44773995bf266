/*
 * A Room insertion adapter for WorkProgress rows. Because the query uses INSERT OR REPLACE,
 * writing progress for a work spec id that already has a row replaces it. bind fills the two
 * placeholders in column order.
 */
package androidx.work.impl.model

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.Data

/**
 * Inserts WorkProgress rows (work spec id and serialized progress), replacing an existing row.
 */
class b_2(database: RoomDatabase, @JvmField val kind: Int) : EntityInsertionAdapter<WorkProgress>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: WorkProgress) {
        statement.bindString(1, entity.workSpecId)
        // The progress Data is serialized to bytes so it can be stored as a blob; placeholder
        // indices are 1-based.
        statement.bindBlob(2, Data.toByteArrayInternalV1(entity.progress))
    }
}

// Stand-in for a signature library's array helper, reached only from
// app.adapters.TemplateUtils.buildHashTree, which nothing in the app calls.
package arrays

object CursorUtil {
    /** A deep copy of the rows. */
    @JvmStatic
    fun splitRows(rows: Array<ByteArray>): Array<ByteArray> = Array(rows.size) { rows[it].clone() }
}

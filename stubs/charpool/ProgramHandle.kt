// Stand-in for kotlinx.serialization's char array pool (internal) (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package charpool

/** The pool: the total of pooled chars and the pooled arrays. */
class ProgramHandle(@JvmField val arrays: Any?) {
    @JvmField var totalChars = 0
}

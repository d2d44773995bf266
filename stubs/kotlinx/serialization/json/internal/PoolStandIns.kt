// Stand-in for kotlinx.serialization's internal char array pool (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package kotlinx.serialization.json.internal

import charpool.ProgramHandle

object c_2 {
    @JvmField val d = ProgramHandle(ArrayDeque<CharArray>())
}

object b_2 {
    /** The most chars the pool keeps. */
    @JvmField val a = 128 * 1024
}

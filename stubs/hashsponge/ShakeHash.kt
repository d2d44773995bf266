// Stand-in for a SHAKE sponge of the crypto provider (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package hashsponge

import hashcore.HashFunction

abstract class ShakeHash : HashFunction {
    @JvmField var squeezing = false
    abstract fun padAndSwitch(data: Int, bits: Int)
    abstract fun squeeze(offset: Int, bits: Long, out: ByteArray)
    abstract fun reset()
}

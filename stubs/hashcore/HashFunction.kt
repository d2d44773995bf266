// Stand-in for a hash engine of the crypto provider (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package hashcore

interface HashFunction {
    fun update(input: ByteArray, offset: Int, length: Int)
    fun finish(offset: Int, out: ByteArray)
}

// Stand-in for media3's ExtractorInput (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package extractor

interface AnimationEndListener {
    fun readFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean
}

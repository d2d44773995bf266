// Stand-in for Tink's PRF/MAC interface, reached only from unconstructed kinds of
// app.media.ImagePrintHelper.
package crypto

interface MacComputer {
    fun computeMac(tagSize: Int, data: ByteArray): ByteArray
}

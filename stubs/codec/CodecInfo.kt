// Stand-in for media3's internal synchronous MediaCodec adapter factory pieces, reached only from
// androidx.sqlite.db.framework.l_2 (its codec-factory kind).
package codec

class CodecInfo(
    @JvmField val name: String,
    @JvmField val detachedSurface: Boolean,
)

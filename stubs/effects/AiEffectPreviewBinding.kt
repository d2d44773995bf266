// Stand-in for media3's internal synchronous MediaCodec adapter factory pieces, reached only from
// androidx.sqlite.db.framework.l_2 (its codec-factory kind).
// It holds what one codec configuration carries.
package effects

class AiEffectPreviewBinding(
    @JvmField val codecInfo: Any?,
    @JvmField val mediaFormat: Any?,
    @JvmField val surface: Any?,
    @JvmField val crypto: Any?,
    @JvmField val eglCore: Any?,
)

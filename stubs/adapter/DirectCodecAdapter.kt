// Stand-in for media3's internal synchronous MediaCodec adapter factory pieces, reached only from
// androidx.sqlite.db.framework.l_2 (its codec-factory kind).
package adapter

import android.media.MediaCodec
import appset.EglCore
import codec.CodecAdapter

class DirectCodecAdapter(
    @JvmField val codec: MediaCodec,
    @JvmField val eglCore: EglCore?,
) : CodecAdapter

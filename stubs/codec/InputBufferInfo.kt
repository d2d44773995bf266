// Stand-in for media3's queued input buffer parameters (library-internal); see CodecWrapper.
package codec

import android.media.MediaCodec

class InputBufferInfo {
    @JvmField var index = 0
    @JvmField var size = 0
    @JvmField var presentationTimeUs = 0L
    @JvmField var flags = 0
    @JvmField val cryptoInfo = MediaCodec.CryptoInfo()
}

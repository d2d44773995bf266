// Stand-in for Media3's internal MediaCodecList wrapper (MediaCodecUtil.MediaCodecListCompat), which is not public.
package codec

import android.media.MediaCodecInfo

interface CodecList {
    fun getCodecCount(): Int

    fun getCodecInfo(index: Int): MediaCodecInfo

    fun isSecurePlaybackSupported(name: String?, mime: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean

    fun isSupported(name: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
}

// Stand-in for media3's AudioManagerCompat holder, reached only from kind 18 of
// androidx.media3.transformer.n0_2.
package audio

import android.media.AudioManager

object AudioHolder {
    @JvmField
    @Volatile
    var audioManager: AudioManager? = null
}

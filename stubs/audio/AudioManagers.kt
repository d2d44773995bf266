// Stand-in for ExoPlayer internals (audio session setup), reached only from kind 0 of
// androidx.media3.exoplayer.w_2.
package audio

import android.content.Context
import android.media.AudioManager

object AudioManagers {
    @JvmStatic
    fun getAudioManager(context: Context): AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}

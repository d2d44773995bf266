package app.gallery

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.lifecycle.e_2
import androidx.lifecycle.z_2

/**
 * Drives one MediaPlayer from a dedicated thread. Commands go through playerHandler, and results
 * come back through eventHandler on the main thread.
 */
class MediaPlayerController(
    var context: Context
) : MediaPlayer.OnCompletionListener, e_2 {
    companion object {
        var instance: MediaPlayerController? = null
    }

    lateinit var mediaPlayer: MediaPlayer
    var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    var onErrorListener: VideoErrorListener? = null
    var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    var progressListener: ProgressListener? = null
    var uri: Uri? = null
    var looping = false

    lateinit var playerHandler: Handler
    val eventHandler =
        Handler(
            Looper.getMainLooper(), PlayerMessageCallback(
                this,
                0
            )
        )
    val playerCallback = PlayerMessageCallback(
        this,
        1
    )

    // 1 idle, 2 initialized, 3 prepared, 4 playing, 5 paused, 7 completed
    var state = 1
    @JvmField
    var muted = true

    /**
     * playerHandler and mediaPlayer are lateinit and set only here, so resetPlayer, onCompletion
     * and onDestroy must not run before this.
     */
    override fun b(owner: z_2) {
        val playerThread = HandlerThread("gallery-media-player")
        playerThread.start()
        playerHandler =
            Handler(
                playerThread.looper,
                playerCallback
            )
        mediaPlayer = MediaPlayer()

        with(mediaPlayer) {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setScreenOnWhilePlaying(true)
            setOnCompletionListener(this@MediaPlayerController)
        }
        state = 1
    }


    /**
     * Returns -1 unless prepared, paused, completed or playing, without touching mediaPlayer. A
     * rejected call also yields -1.
     */
    public fun getDuration(): Int {
        var durationValue = -1
        if (isReadyToPlay() || isPlaying()) {
            try {
                durationValue = mediaPlayer.duration
            } catch (e: IllegalStateException) {
                "Player IllegalStateException:" + e.message
            }
        }
        return durationValue
    }

    public fun getCurrentPosition(): Int {
        var currentValue = -1
        if (isReadyToPlay() || isPlaying()) {
            try {
                currentValue = mediaPlayer.currentPosition
            } catch (e: IllegalStateException) {
                "Player IllegalStateException:" + e.message
            }
        }
        return currentValue
    }

    fun isReadyToPlay(): Boolean {
        return state == 3 ||
            state == 5 ||
                state == 7
    }

    fun isPlaying(): Boolean {
        return state == 4
    }

    /**
     * Drops every queued command first, so nothing queued before the failure runs ahead of the
     * reset.
     */
    fun resetPlayer() {
        playerHandler.removeCallbacksAndMessages(null)
        playerHandler.sendEmptyMessage(6)
    }

    /**
     * The flag is stored even when no source is ready. Play (3) applies it on start.
     */
    public fun setMuted(flag: Boolean) {
        muted = flag
        if (isReadyToPlay() || isPlaying()) {
            if (muted) {
                mediaPlayer.setVolume(0f, 0f)
            } else {
                mediaPlayer.setVolume(1f, 1f)
            }
        }
    }

    /**
     * Ends the progress loop and keeps at most one completion event queued.
     */
    override fun onCompletion(player: MediaPlayer?) {
        state = 7
        eventHandler.removeMessages(20)
        playerHandler.removeMessages(5)
        eventHandler.removeMessages(19)
        eventHandler.sendEmptyMessage(19)
    }

    /**
     * Drops pending commands so release (9) is the only one left, and discards progress not yet
     * delivered.
     */
    override fun onDestroy(owner: z_2) {
        playerHandler.removeCallbacksAndMessages(null)
        eventHandler.removeMessages(20)
        playerHandler.sendEmptyMessage(9)
    }
}

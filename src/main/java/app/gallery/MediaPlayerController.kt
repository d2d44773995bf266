/*
 * Runs one MediaPlayer behind a command queue. Public methods such as setUri, prepare, play,
 * pause, seekTo and setSurface store a value and post a numbered message to playerHandler, and a
 * mode 1 PlayerMessageCallback carries out each command on a background thread. Results come back
 * as messages to eventHandler on the main looper, where mode 0 passes them to the registered
 * listeners. Both threads read and write the state field, and each command checks it to decide
 * whether to act. onCreate must run before any method that uses playerHandler or mediaPlayer,
 * because both are lateinit.
 */
package app.gallery

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Surface
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

class MediaPlayerController(
    var context: Context
) : MediaPlayer.OnCompletionListener, DefaultLifecycleObserver {
    companion object {
        /**
         * Assigned only by getInstance and never cleared in this file, so every later call returns
         * the same object.
         */
        var instance: MediaPlayerController? = null

        /**
         * The shared controller. A new one is tied to the process lifecycle, which creates its
         * player thread at once; must be called on the main thread.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MediaPlayerController {
            val current = instance
            if (current != null) {
                current.context = context
                return current
            }
            val created = MediaPlayerController(context)
            instance = created
            ProcessLifecycleOwner.get().lifecycle.addObserver(created)
            return created
        }
    }

    /**
     * Created in onCreate, and reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mediaPlayer: MediaPlayer
    var onPreparedListener: MediaPlayer.OnPreparedListener? = null
        private set
    var onErrorListener: VideoErrorListener? = null
        private set
    var onCompletionListener: MediaPlayer.OnCompletionListener? = null
        private set
    var progressListener: ProgressListener? = null
        private set
    var onInfoListener: MediaPlayer.OnInfoListener? = null
        private set
    var onVideoSizeChangedListener: MediaPlayer.OnVideoSizeChangedListener? = null
        private set
    /**
     * setUri stores this before posting 1, and command 1 reads it when that message runs. If
     * setUri is called twice before then, both queued messages load the newer uri.
     */
    var uri: Uri? = null
        private set
    var looping = false
        private set

    /**
     * Bound to the gallery-media-player thread, so commands run one at a time in the order they
     * were posted.
     */
    lateinit var playerHandler: Handler
    /**
     * Runs mode 0 on the main looper, so listeners are called on the main thread whichever thread
     * posted the event.
     */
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
    /**
     * Starts true, so playback is silent until setMuted(false) or a nonzero setVolume; command 3
     * applies it at each start.
     */
    @JvmField
    var muted = true

    override fun onCreate(owner: LifecycleOwner) {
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
     * Returns -1 unless state is 3, 4, 5 or 7, and also returns -1 when the player throws.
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
     * Clears every pending command and progress poll first, so nothing queued, such as a play,
     * runs before the reset.
     */
    fun resetPlayer() {
        playerHandler.removeCallbacksAndMessages(null)
        playerHandler.sendEmptyMessage(6)
    }

    /**
     * In states 3, 4, 5 and 7 the volume is changed at once from the calling thread. In other
     * states only the flag is kept: for example, setMuted(false) in state 2 changes nothing until
     * command 3 starts playback.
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
     * State 7 counts as ready, so a later play restarts playback. Removing pending 20 and 5 ends
     * the progress loop, and any queued 19 is replaced by a single new one.
     */
    override fun onCompletion(player: MediaPlayer?) {
        state = 7
        eventHandler.removeMessages(20)
        playerHandler.removeMessages(5)
        eventHandler.removeMessages(19)
        eventHandler.sendEmptyMessage(19)
    }

    /**
     * Clears the queue so release (9) is the next command to run, and drops pending 20 so the main
     * thread posts no further poll.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        playerHandler.removeCallbacksAndMessages(null)
        eventHandler.removeMessages(20)
        playerHandler.sendEmptyMessage(9)
    }

    fun setUri(uri: Uri?) {
        this.uri = uri
        playerHandler.sendEmptyMessage(1)
    }

    fun prepare() {
        playerHandler.sendEmptyMessage(2)
    }

    fun play() {
        playerHandler.sendEmptyMessage(3)
    }

    fun start() {
        playerHandler.sendEmptyMessage(3)
    }

    fun pause() {
        playerHandler.sendEmptyMessage(4)
    }

    /** Seeks to [fraction] (0 to 1) of the duration. */
    fun seekTo(fraction: Float) {
        // Command 7 multiplies this by the duration, so 0.5 with a 60000 ms duration seeks to
        // 30000.
        playerHandler.obtainMessage(7, fraction).sendToTarget()
    }

    fun setSurface(surface: Surface?) {
        // Command 8 applies only a Surface instance, so posting null leaves the current surface in
        // place.
        playerHandler.obtainMessage(8, surface).sendToTarget()
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        playerHandler.sendEmptyMessage(16)
    }

    fun setLoop(looping: Boolean) {
        setLooping(looping)
    }

    /** Volume 0 mutes; any other value plays at full volume. */
    fun setVolume(volume: Float) {
        setMuted(volume == 0f)
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        onPreparedListener = listener
    }

    fun setOnErrorListener(listener: VideoErrorListener?) {
        onErrorListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        onCompletionListener = listener
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) {
        onInfoListener = listener
        mediaPlayer.setOnInfoListener(listener)
    }

    fun setOnVideoSizeChangedListener(listener: MediaPlayer.OnVideoSizeChangedListener?) {
        onVideoSizeChangedListener = listener
        mediaPlayer.setOnVideoSizeChangedListener(listener)
    }

    fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }
}

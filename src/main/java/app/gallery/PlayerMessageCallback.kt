/*
 * Handles both sides of the controller's message protocol. In mode 0, on the main looper, it turns
 * events 17 to 20 into calls on the controller's listeners. In mode 1, on the player thread, it
 * runs commands 1 to 9 and 16 against the MediaPlayer and updates the shared state. Commands 2, 3,
 * 4, 5 and 7 check state first, so one sent too early, such as play before prepare has finished,
 * is ignored. A failure to set the data source, to prepare or to read progress posts error 18 and
 * queues a reset.
 */
package app.gallery

import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.view.Surface
import androidx.work.impl.utils.g_2
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import java.io.IOException

// Mode 0 delivers player events on the main thread, mode 1 runs player commands on the player thread.
class PlayerMessageCallback(val owner: MediaPlayerController, val mode: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return if (mode == 0) {
            when (msg.what) {
                // prepared
                17 -> {
                    owner.onPreparedListener?.onPrepared(owner.mediaPlayer)
                    true
                }

                // error
                18 -> {
                    // Reports error what 1 with extra arg1: the mode 1 senders put 0 there for
                    // IOException and 1 for IllegalStateException.
                    owner.onErrorListener?.onError(owner.mediaPlayer, 1, msg.arg1)
                    true
                }

                // completion
                19 -> {
                    owner.onCompletionListener?.onCompletion(owner.mediaPlayer)
                    true
                }

                // progress: arg1 is the position, arg2 the duration
                20 -> {
                    // The listener must be a g_2 whose b is a DetailItemFragment, or these casts
                    // throw ClassCastException on the main thread. For example, arg1 15000 and
                    // arg2 60000 reach onVideoProgress as 15000L and 60000L.
                    owner.progressListener?.let {
                        ((it as g_2).b as DetailItemFragment).videoProgressCallback?.let { callback ->
                            (callback.b as BaseDetailFragment).onVideoProgress(
                                msg.arg1.toLong(),
                                msg.arg2.toLong()
                            )
                        }
                    }
                    // This clears the polls waiting on the player thread before queueing the next
                    // 5, so only one poll is outstanding; a queued command (a pause) stays. The
                    // 5/20 exchange repeats until playback stops.
                    owner.playerHandler.removeMessages(5)
                    owner.playerHandler.sendEmptyMessage(5)
                    true
                }

                else -> {
                    // Unknown event codes return false, so Handler goes on to its own
                    // handleMessage.
                    false
                }
            }
        } else {
            // Looping is applied here in every state, before the state-checked commands below.
            if (msg.what == 16) {
                try {
                    owner.mediaPlayer.setLooping(owner.looping)
                } catch (e: IllegalStateException) {
                    "Player IllegalStateException: $e "
                }
                return false
            }
            val eventHandler = owner.eventHandler;
            when (msg.what) {
                // set data source
                1 -> {
                    owner.uri?.let { uri ->
                        try {
                            // The pause records 5 and reset then records 1, so if setDataSource
                            // throws, state stays at 1 (idle).
                            if (owner.isPlaying()) {
                                owner.mediaPlayer.pause()
                                owner.state = 5
                            }
                            owner.mediaPlayer.reset()
                            owner.state = 1
                            owner.mediaPlayer.setDataSource(owner.context, uri)
                            // Applied again after reset so that the new source keeps the current
                            // looping choice.
                            owner.mediaPlayer.setLooping(owner.looping)
                            owner.state = 2
                        } catch (e: IOException) {
                            val message = Message();
                            message.what = 18
                            message.arg1 = 0
                            eventHandler.sendMessage(message);
                            // Runs on this thread and clears the queue, so a prepare or play
                            // posted after this setUri is dropped before the reset (6) runs.
                            owner.resetPlayer()
                        } catch (e: IllegalStateException) {
                            val message = Message();
                            message.what = 18
                            message.arg1 = 1
                            eventHandler.sendMessage(message);
                            owner.resetPlayer()
                        }
                    }
                    return true
                }

                // prepare
                2 -> {
                    // Only state 2 is prepared. prepare() is synchronous and blocks this thread
                    // until the source is ready, and only then is 17 posted.
                    if (owner.state == 2) {
                        try {
                            owner.mediaPlayer.prepare()
                            owner.state = 3
                            eventHandler.sendEmptyMessage(17)
                        } catch (e: IOException) {
                            val message = Message();
                            message.what = 18
                            message.arg1 = 0
                            eventHandler.sendMessage(message);
                            owner.resetPlayer()
                        } catch (e: IllegalStateException) {
                            val message = Message();
                            message.what = 18
                            message.arg1 = 1
                            eventHandler.sendMessage(message);
                            owner.resetPlayer()
                        }
                    }
                    return true
                }

                // play
                3 -> {
                    // Accepts states 3, 5 and 7. A repeated play while in state 4 is ignored,
                    // which also keeps a second progress loop from starting. The first 5 posted
                    // here begins the 5/20 exchange.
                    if (owner.isReadyToPlay()) {
                        try {
                            owner.mediaPlayer.start()
                            owner.state = 4
                            owner.playerHandler.sendEmptyMessage(5)
                            if (owner.muted) {
                                owner.mediaPlayer.setVolume(0f, 0f)
                            } else {
                                owner.mediaPlayer.setVolume(1f, 1f)
                            }
                        } catch (e: IllegalStateException) {
                            "Player IllegalStateException  " + e.message
                        }
                    }
                    return true
                }

                // pause
                4 -> {
                    // Removes polls on both handlers; otherwise a pending 20 would post another 5
                    // from the main thread.
                    if (owner.isPlaying()) {
                        owner.mediaPlayer.pause()
                        owner.state = 5
                        owner.playerHandler.removeMessages(5)
                        eventHandler.removeMessages(20)
                    }
                    return true
                }

                // report progress
                5 -> {
                    // Polls only in state 4, so after a pause or completion this 5 sends no 20 and
                    // the loop stops. Either value can be -1 when the player throws while it is
                    // being read.
                    if (owner.isPlaying()) {
                        try {
                            val cur = owner.getCurrentPosition()
                            val duration = owner.getDuration()
                            val message = Message();
                            message.what = 20
                            message.arg1 = cur
                            message.arg2 = duration
                            eventHandler.sendMessage(message);
                        } catch (e: IllegalStateException) {
                            val message = Message();
                            message.what = 18
                            message.arg1 = 1
                            eventHandler.sendMessage(message);
                            owner.resetPlayer()
                        }
                    }
                    return true
                }

                // reset
                6 -> {
                    // Moves to idle from any state. If reset itself throws, state keeps its
                    // earlier value.
                    if (owner.isPlaying()) {
                        owner.mediaPlayer.pause()
                        owner.state = 5
                    }
                    try {
                        owner.mediaPlayer.reset()
                        owner.state = 1
                    } catch (e: IllegalStateException) {
                        "Player IllegalStateException  " + e.message
                    }
                }

                // seek to a fraction of the duration
                7 -> {
                    // Seeks only in states 3, 4, 5 and 7. For example, 0.25 with an 80000 ms
                    // duration gives 20000.0, which toLong turns into 20000.
                    if (!owner.isReadyToPlay() && !owner.isPlaying()) return false
                    if (msg.obj is Float) {
                        val duration = owner.getDuration()
                        val prg = duration * (msg.obj as Float)
                        try {
                            owner.mediaPlayer.seekTo(prg.toLong(), MediaPlayer.SEEK_CLOSEST)
                        } catch (e: IllegalStateException) {
                            "Player IllegalStateException  " + e.message
                        }
                    }
                }

                // set surface
                8 -> {
                    try {
                        if (msg.obj is Surface) {
                            owner.mediaPlayer.setSurface(msg.obj as Surface)
                        }
                    } catch (e: IllegalStateException) {
                        "Player IllegalStateException  " + e.message
                    }
                }

                // release
                9 -> {
                    // After release, owner.mediaPlayer still refers to the same object; only
                    // onCreate creates a new player.
                    try {
                        if (owner.isPlaying()) {
                            owner.mediaPlayer.pause()
                        }
                        // Release runs in every state, including idle. Afterwards state returns to
                        // 1; a repeated 9 releases again, which the player tolerates.
                        owner.mediaPlayer.release()
                        owner.state = 1
                    } catch (e: IllegalStateException) {
                        "Player IllegalStateException  " + e.message
                    }
                }
            }
            // Commands 6, 7, 8 and 9 and unknown codes return false here.
            return false
        }
    }
}

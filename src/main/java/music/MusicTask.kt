package music

import callback.CallbackHandler

/** Runs on the music worker's thread: kind 0 stops the music, kind 1 releases the player. */
class MusicTask(val worker: CallbackHandler, val kind: Int) : Runnable {
    override fun run() {
        val player = worker.player ?: return
        when (kind) {
            0 -> if (player.isPlaying) player.pause()
            else -> {
                player.release()
                worker.player = null
            }
        }
    }
}

package app.gallery

/** Told the playback position of the gallery's video player while it plays. */
interface ProgressListener {
    fun onProgress(position: Long, duration: Long)
}

// Reaches the package-private ExportException.createForMuxer for the muxer watchdog kind of
// androidx.media3.exoplayer.w_2 (a media3 transformer internal).
package androidx.media3.transformer

object MuxerExceptions {
    @JvmStatic
    fun createForMuxer(cause: Throwable, errorCode: Int): ExportException =
        ExportException.createForMuxer(cause, errorCode)
}

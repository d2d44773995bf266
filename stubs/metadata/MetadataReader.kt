// Stand-in for EmojiCompat's MetadataListReader (reads the font's emoji metadata table), reached
// only from androidx.media3.exoplayer.w_2.a().
package metadata

import emojimetadata.MetadataList
import java.nio.ByteBuffer

object MetadataReader {
    /** The table starts at the root offset stored at the buffer's start. */
    @JvmStatic
    fun read(buffer: ByteBuffer): MetadataList {
        val position = buffer.getInt(buffer.position()) + buffer.position()
        return MetadataList(buffer, position)
    }
}

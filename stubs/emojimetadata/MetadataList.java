// Stand-in for emoji2's flatbuffer metadata table (androidx.emoji2.text.flatbuffer), reached from n_2 kind 19.
package emojimetadata;

import java.nio.ByteBuffer;

public class MetadataList {
    public ByteBuffer buffer;
    public int position;

    public MetadataList(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The offset of field {@code vtableOffset} from the table start, 0 when absent. */
    public int offset(int vtableOffset) {
        if (buffer == null) {
            return 0;
        }
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}

// Stand-in for emoji2's package-private per-emoji metadata, reached from n_2 kind 19.
package emojirepo;

import emojimetadata.MetadataList;

public class EmojiMetadata {
    public final Object repo;
    public final int index;

    public EmojiMetadata(Object repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The flatbuffer item of this emoji. */
    public MetadataList item() {
        return new MetadataList(null, 0);
    }

    public int codepointsLength() {
        return 0;
    }
}

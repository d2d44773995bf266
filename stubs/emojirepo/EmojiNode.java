// Stand-in for emoji2's package-private metadata trie node, reached from n_2 kind 19.
package emojirepo;

import android.util.SparseArray;

public class EmojiNode {
    private final SparseArray<EmojiNode> children;
    public EmojiMetadata data;

    public EmojiNode(int capacity) {
        children = new SparseArray<>(capacity);
    }

    public void put(EmojiMetadata metadata, int start, int end) {
        data = metadata;
    }
}

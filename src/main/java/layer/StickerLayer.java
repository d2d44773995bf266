package layer;

import java.util.List;

/**
 * One sticker group page of the editor's sticker panel: the group name, its sticker items and the
 * selected position in it (-1 for none).
 */
public class StickerLayer {
    public int position = -1;
    public List items;
    public String groupName;
}

package sticker;

import model.BaseItem;

/**
 * A sticker picked for the editor: its type and the local file it is drawn from.
 */
public class StickerItem extends BaseItem {
    public int type;
    public String filePath;

    public StickerItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

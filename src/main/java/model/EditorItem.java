package model;

/** A row of Sticker: one sticker of a group. */
public class EditorItem extends BaseItem {
    public int type;
    public long position;
    public long lastClickTime;
    public long clickCount;
    public boolean isSvg;

    public EditorItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

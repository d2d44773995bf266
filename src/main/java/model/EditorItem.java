package model;

/** A row of Sticker: one sticker of a group. */
public class EditorItem extends BaseItem {
    public int type;
    public long position;
    public long lastClickTime;
    public long clickCount;
    public boolean isSvg;
    /** 0 idle, 1 downloading, 2 downloaded. */
    public int downloadState;

    public EditorItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

package model;

/** A row of StickerGroup: one sticker group of the shop. */
public class EditorGroupItem extends BaseItem {
    public String storeImg;
    public boolean needPay;
    public int type;
    public long position;
    public String bgColor;
    public String enName;
    public long downloadTime;
    public int shopPosition;
    public String displayImg;
    public String modelImg;
    public int stickerSize;
    /** 0 idle, 1 downloading, 2 downloaded. */
    public int downloadState;

    public EditorGroupItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

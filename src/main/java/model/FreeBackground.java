package model;

/** A row of FreeGroup: one group (cover) of the shop. */
public class FreeBackground extends BaseItem {
    public String storeImg;
    public boolean needPay;
    public int freeType;
    public int position;
    public String bgColor;
    public String enName;
    /** 0 idle, 1 downloading, 2 downloaded. */
    public int downloadState;

    public FreeBackground(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

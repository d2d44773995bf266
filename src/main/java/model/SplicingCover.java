package model;

/** A row of SplicingGroup: one group (cover) of the shop. */
public class SplicingCover extends BaseItem {
    public String storeImg;
    public boolean needPay;
    public int splicingType;
    public int position;
    public String bgColor;
    public String enName;
    /** 0 idle, 1 downloading, 2 downloaded. */
    public int downloadState;

    public SplicingCover(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

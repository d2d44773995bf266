package model;

/** A row of PosterGroup: one group (cover) of the shop. */
public class PosterCover extends BaseItem {
    public String storeImg;
    public boolean needPay;
    public int posterType;
    public int position;
    public String bgColor;
    public String enName;
    /** 0 idle, 1 downloading, 2 downloaded. */
    public int downloadState;

    public PosterCover(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

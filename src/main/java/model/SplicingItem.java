package model;

/** A row of SplicingSticker: one splicing template. */
public class SplicingItem extends BaseItem {
    public int splicingType;
    public int position;
    public boolean needPay;
    public int progress;
    /** Total size of the running download, 0 when none. */
    public int total;
    public int downloadState;
    public boolean isHot;
    public boolean isSvg;

    public SplicingItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

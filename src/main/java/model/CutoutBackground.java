/*
 * Plain holder of a cut-out background row: public fields added to BaseItem's shared columns, read
 * and written directly.
 */
package model;

/** A row of CutoutBackground: one background for cut-out photos. */
public class CutoutBackground extends BaseItem {
    public int cutoutBackgroundType;
    public int position;
    public boolean needPay;
    public int progress;
    public long downloadedSize;
    public int downloadState;
    public boolean isHot;
    public String cutoutGroupName;
    public String thumbHigh;
    public int width;
    public int height;

    /**
     * Sets only the three BaseItem columns; every other field starts as 0, false or null.
     */
    public CutoutBackground(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

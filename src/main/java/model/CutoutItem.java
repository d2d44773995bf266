/*
 * Plain holder of a cut-out template row: public fields added to BaseItem's shared columns, read
 * and written directly, with no checks and no defaults beyond Java's.
 */
package model;

/** A row of CutoutStencil: one cut-out template with its cover, background and stroke settings. */
public class CutoutItem extends BaseItem {
    public int cutoutStencilType;
    public int position;
    public boolean needPay;
    public int progress;
    public long downloadedSize;
    public int downloadState;
    public boolean isHot;
    public String cutoutGroupName;
    public String cutoutThumbPath;
    public String cutoutThumbHigh;
    public String cutoutCoverPath;
    public String cutoutBackgroundPath;
    public int cutoutX;
    public int cutoutY;
    public boolean isCutoutTransparent;
    public boolean isBackgroundColor;
    /**
     * Kept as text beside the isBackgroundColor flag; nothing in this class parses it or ties the
     * two together.
     */
    public String cutoutBackgroundColor;
    public int cutoutWidth;
    public int cutoutHeight;
    public int cutoutScale;
    public String cutoutFilterName;
    public int cutoutStrokePosition;
    public String cutoutCoverLocalPath;
    public String cutoutBackgroundLocalPath;
    public String cutoutCoverName;
    public String cutoutBackgroundName;
    public String cutoutThumbName;
    public String cutoutThumbLocalPath;
    public boolean isCutoutCenter;
    public int cutoutStrokeColorPosition;
    public String cutoutStrokeColor;
    public int cutoutRotate;
    public boolean isCutoutShow;

    /**
     * Sets only id, downloadType and fileName; every cutout field starts as 0, false or null, so
     * isCutoutShow and isCutoutCenter read false until a caller sets them.
     */
    public CutoutItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

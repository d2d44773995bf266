/*
 * Plain holder of a mosaic row: public fields added to BaseItem's columns; mosaicId is a separate
 * int beside the inherited long id.
 */
package model;

/** A row of Mosaic: one mosaic pattern. */
public class MosaicItem extends BaseItem {
    public int mosaicType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;
    public String mosaicHeightThumb;
    public int mosaicId;

    public MosaicItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

/*
 * Plain holder of a font row: public fields added to BaseItem's columns; the constructor fills
 * only those three, and the rest start at their defaults.
 */
package model;

/** A row of Font: one downloadable font. */
public class Font extends BaseItem {
    public int fontType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;
    public int shopPosition;
    public String fontName;

    public Font(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

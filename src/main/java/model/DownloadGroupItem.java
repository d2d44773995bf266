package model;

/** A row of PosterSticker: one poster template. */
public class DownloadGroupItem extends BaseItem {
    public int posterType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;

    public DownloadGroupItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

package model;

/** A row of FreeSticker: one free-collage background. */
public class DownloadItem extends BaseItem {
    public int freeType;
    public int position;
    public boolean needPay;
    public int progress;
    /** Total size of the running download, 0 when none. */
    public int total;
    public int downloadState;
    public boolean isHot;

    public DownloadItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

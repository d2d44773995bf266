package model;

/** A row of PosterSticker: one poster template. */
public class DownloadGroupItem extends BaseItem {
    public int posterType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;
    public boolean pinned;

    /**
     * The poster's source, its posterType: 0 bundled, 1 served and not downloaded, 2 fetched; a
     * fetched item whose file is gone goes back to 1.
     */
    public int getState() {
        return posterType;
    }

    public void setState(int state) {
        posterType = state;
    }

    /** The tag of this item's download work (DownLoadSingleFileWork tags it with downloadPath). */
    public String getGroupId() {
        return downloadPath;
    }

    /** The fetched file of a state 2 item: where it was stored. */
    public String getFilePath() {
        return localPath;
    }

    public DownloadGroupItem(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}

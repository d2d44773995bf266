package model;

/**
 * Columns shared by every table of the download database: the row id, the file it names, where it
 * is fetched from and where it was stored.
 */
public class BaseItem {
    public long id;
    public String fileName;
    public String downloadPath;
    public boolean downloaded;
    public String localPath;
    public String groupName;
    public String downloadType;
    public String thumbPath;
    /** Path of the full-size file, next to thumbPath. */
    public String highResPath;
    public String versionCode;

    public BaseItem(long id, String downloadType, String fileName) {
        this.id = id;
        this.downloadType = downloadType;
        this.fileName = fileName;
    }
}

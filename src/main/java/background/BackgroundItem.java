package background;

/**
 * A row of Background: one editor background (_id, name, icon, high-resolution image, local
 * path, group, type). A "photo" background is drawn from path; the others from the file
 * fileName in the asset folder folder.
 */
public class BackgroundItem {
    public long id;
    public String name;
    public String icon;
    public String highRes;
    public String localPath;
    public String groupName;
    public String type;
    public String path;
    public String folder;
    public String fileName;
}

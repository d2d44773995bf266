package fileutil;

/** File-name helpers for download paths. */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The last segment of path ("a/b/c.png" gives "c.png"); an empty string for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

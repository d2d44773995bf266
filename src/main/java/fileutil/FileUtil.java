package fileutil;

import java.io.File;

/** File helpers for downloads. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes file, or a folder with everything in it; returns whether it is gone. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}

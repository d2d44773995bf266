// Path helper of the editor save pipeline (EditorHandler): the file name of a path.
// Called members only.
package util;

public class PathUtil {
    public static String fileName(String path) {
        return new java.io.File(path).getName();
    }
}

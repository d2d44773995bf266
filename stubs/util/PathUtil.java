// Stand-in for a path helper of the editor save pipeline of EditorHandler kind 0, which nothing in
// the app constructs. Called members only.
package util;

public class PathUtil {
    public static String fileName(String path) {
        return path;
    }
}

// Stand-in for a string helper of the editor save pipeline of EditorHandler kind 0, which nothing
// in the app constructs. Called members only.
package strings;

public class StringUtil {
    public static String concat(String a, String b) {
        return a + b;
    }
}

package app.text;

/** Builds asset paths from a prefix, a number and a suffix. */
public final class StringHelper {
    private StringHelper() {
    }

    /** For example ("editor_layouts/layout", 3, ".json") gives "editor_layouts/layout3.json". */
    public static String formatPath(StringBuilder prefix, int number, String suffix) {
        prefix.append(number);
        prefix.append(suffix);
        return prefix.toString();
    }
}

package filter;

/**
 * One cell of the custom-sticker grid: the saved sticker image (path) or, at index 0, the "add"
 * cell (iconRes); checked marks it in selection mode.
 */
public class FilterItem {
    public String path;
    public int iconRes;
    public boolean checked;
}

package model;

import android.graphics.drawable.Drawable;

/**
 * One tool of the paint panel's tool row: its icon, the stamp drawables it paints with (empty for
 * the line tools) and its type (2 shows the extra panel, 0 and 1 hide it).
 */
public class ToolItem {
    public int iconRes;
    public Drawable[] drawables;
    public int type;
}

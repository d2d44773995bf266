// Stand-in: reached only from kinds 0 to 2 of the merged app.collage.ClickActionListener, which nothing in the app constructs (the shop lists use app.collage.ShopAdapter).
package app.collage;

import java.util.ArrayList;

public class DownloadListAdapter {
    public Object listener;
    public final ArrayList<Object> items = new ArrayList<>();
}

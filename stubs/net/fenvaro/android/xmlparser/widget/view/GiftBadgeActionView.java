// Stand-in for the promotion SDK's gift badge action view; reached only from the default kind of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.view.View;

public class GiftBadgeActionView extends View {
    public GiftBadgeActionView(Context context) {
        super(context);
    }
}

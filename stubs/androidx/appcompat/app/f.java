// Stand-in for AppCompat's minified AlertController internals; reached only from kind 7 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class f {
    /** The dialog. */
    public Object b;
    /** Positive, negative and neutral buttons and their messages. */
    public View i;
    public Message k;
    public View l;
    public Message n;
    public View o;
    public Message q;
    /** The dismiss handler. */
    public final Handler F = new Handler(Looper.getMainLooper());
}

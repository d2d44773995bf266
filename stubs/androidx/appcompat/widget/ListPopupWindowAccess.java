// Stand-in accessor for ListPopupWindow's package-private popup, handler and resize runnable;
// only the unreached kind 2 of the merged app.sticker.ui.TouchHandler uses it.
package androidx.appcompat.widget;

import android.os.Handler;
import android.widget.PopupWindow;

public final class ListPopupWindowAccess {
    private ListPopupWindowAccess() {}

    public static PopupWindow popup(ListPopupWindow window) {
        return window.mPopup;
    }

    public static Handler handler(ListPopupWindow window) {
        return window.mHandler;
    }

    public static Runnable resizeRunnable(ListPopupWindow window) {
        return window.mResizePopupRunnable;
    }
}

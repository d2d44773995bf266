/*
 * Shows a no-network toast when a connectivity broadcast arrives for one of kinds 1 to 4 and the
 * device has no connected active network. Every other kind ignores all broadcasts.
 */
package app.sticker.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fenvaro.lib.photos.stickershop.R;

/**
 * Broadcast receiver shared by several screens; kind says which. Kinds 1, 2, 3 and 4 are the
 * connectivity receivers of StickerShopFragment2, StickerDetailFragment, StickerShopFragment3 and
 * StickerGroupFragment:
 * when the connection is lost they tell the user.
 */
public final class EventReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;
    public final boolean flag;

    /**
     * The two-argument form leaves flag false.
     */
    public EventReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.flag = false;
    }

    public EventReceiver(int kind, Object target, boolean flag) {
        this.target = target;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
                // Both checks are needed: only connectivity broadcasts count, and a change that
                // still leaves a connection shows nothing.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && !isConnected(context)) {
                    Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline, as does a null active network, so the toast still
        // appears in either case.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

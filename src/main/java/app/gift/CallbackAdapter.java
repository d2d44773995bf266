/*
 * Routes one stored target object, with an integer mode, to whichever callback interface the
 * caller uses. The bitmap callbacks put a loaded icon into a view. invoke either adds decoder
 * counts to a listener's totals or records the target as its last report. transform builds a
 * pending result from the target. Each method casts target to the type it expects, so the
 * constructor used and the callback later called must agree on that type.
 */
package app.gift;

import tasks.PendingResult;
import tasks.ResultTransformer;

import android.graphics.Bitmap;

import androidx.media3.common.O;

import net.fenvaro.android.xmlparser.R;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import listeners.ListenerEvent;

import analytics.EventSource;
import analytics.PlaybackCounters;
import analytics.PlaybackListener;

import device.DeviceUtils;

import giftdata.GiftItem;
import giftdata.IconLoadCallback;
import giftdata.ImageLoadCallback;

import results.ResultPayload;

public final class CallbackAdapter implements IconLoadCallback, ListenerEvent, ImageLoadCallback, ResultTransformer {
    public final Object target;
    public final int mode;

    public CallbackAdapter(Object target, int type) {
        this.mode = type;
        this.target = target;
    }

    /**
     * The EventSource argument is not kept; only o becomes the target.
     */
    public CallbackAdapter(EventSource target, Object o, int type) {
        this.mode = type;
        this.target = o;
    }

    /**
     * The gift argument is not stored, and mode is fixed at 4; showBitmap is the callback that
     * expects a GiftSwitchView target.
     */
    public CallbackAdapter(GiftSwitchView target, GiftItem gift) {
        this.mode = 4;
        this.target = target;
    }

    /**
     * set Bitmap.
     *
     * @param bitmap Bitmap
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap leaves the current icon untouched.
        if (bitmap != null) {
            ((ExitRateViewHolder) target).iconView.setImageBitmap(bitmap);
        }
    }

    /**
     * show Bitmap.
     *
     * @param bitmap Bitmap
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        GiftSwitchView switchView = (GiftSwitchView) this.target;

        if (bitmap != null) {
            switchView.iconView.setImageBitmap(bitmap);
            switchView.pointView.setImageResource(R.drawable.icon_point_select);
        }

        // 启动入场动画
        switchView.startAnimation(switchView.enterAnimation);
        // The index grows by one while it is below the gift count and returns to 0 otherwise; with
        // 3 gifts, 2 becomes 3 and 3 becomes 0.
        if (switchView.currentIndex < switchView.gifts.size()) {
            switchView.currentIndex += 1;
        } else {
            switchView.currentIndex = 0;
        }
    }

    @Override
    public void invoke(Object o) {
        // Mode 1 stores the target as the listener's last report. Every other mode, 4 included,
        // treats target as decoder counters and adds its dropped and skipped buffer counts to the
        // running totals.
        switch (mode) {
            default:
                PlaybackListener obj = (PlaybackListener) o;
                PlaybackCounters counters = (PlaybackCounters) obj;
                counters.droppedTotal += ((androidx.media3.exoplayer.DecoderCounters) this.target).droppedBufferCount;
                counters.skippedTotal += ((androidx.media3.exoplayer.DecoderCounters) this.target).skippedOutputBufferCount;
                break;
            case 1:
                ((PlaybackCounters) ((PlaybackListener) o)).lastReported = (O) this.target;
        }
    }

    @Override
    public PendingResult transform(Object from) {
        // The argument is ignored; the result comes from the stored target alone.
        return PendingResult.forResult((ResultPayload) this.target);
    }
}

package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.gift.CallbackAdapter;
import giftdata.GiftItem;

/**
 * The gift (cross-promotion) button: shows one promoted app's icon at a time with an enter
 * animation; with no gifts loaded it stays hidden.
 */
public class GiftSwitchView extends FrameLayout {
    public final ImageView iconView;
    public final ImageView pointView;
    public final Animation enterAnimation;
    public final List<GiftItem> gifts = new ArrayList<>();
    public int currentIndex;
    /** How long a gift's icon shows before the next gift's. */
    public static final long TURN_MS = 3000L;
    /** The icon loader of the turn (null once stopped) and the cache folder it loads into. */
    private androidx.work.impl.model.c_2 icons;
    private String folder;
    private final Runnable next = this::showNext;

    public GiftSwitchView(Context context) {
        this(context, null);
    }

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new ImageView(context);
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(pointView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(450L);
        setVisibility(View.GONE);
    }

    /** Sets the gifts to cycle through; the view shows only when there is one. */
    public void setGifts(List<GiftItem> items) {
        gifts.clear();
        if (items != null) {
            gifts.addAll(items);
        }
        currentIndex = 0;
        setVisibility(gifts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Shows the gifts' icons one at a time in turn, each loaded by icons into folder, until e() stops it. */
    public void start(androidx.work.impl.model.c_2 icons, String folder) {
        this.icons = icons;
        this.folder = folder;
        showNext();
    }

    /** The current gift's icon (the callback moves on to the next gift, past the last one the first again). */
    private void showNext() {
        if (icons == null || gifts.isEmpty()) return;
        if (currentIndex >= gifts.size()) currentIndex = 0;
        GiftItem gift = gifts.get(currentIndex);
        Bitmap cached = icons.t(folder, gift, icon -> show(gift, icon));
        if (cached != null) show(gift, cached);
    }

    private void show(GiftItem gift, Bitmap icon) {
        if (icons == null) return;
        new CallbackAdapter(this, gift).showBitmap(icon);
        postDelayed(next, TURN_MS);
    }

    /** Stops the switching when the host view goes away. */
    public void e() {
        icons = null;
        removeCallbacks(next);
        clearAnimation();
        enterAnimation.cancel();
    }
}

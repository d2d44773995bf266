package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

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

    /** Stops the switching when the host view goes away. */
    public void e() {
        clearAnimation();
        enterAnimation.cancel();
    }
}

/*
 * Moves the shop's pager and its bottom layout together by each value a ValueAnimator produces, so
 * both views slide as one. The mode picks a branch, but both branches do the same work.
 */
package app.sticker.ui;

import android.animation.ValueAnimator;

public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final StickerShopFragment owner;

    public TranslationUpdateListener(StickerShopFragment stickerShopFragment, int i) {
        this.mode = i;
        this.owner = stickerShopFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                // The animated value is cast to Float, so this listener needs an animator that
                // produces floats, such as one made by ValueAnimator.ofFloat; any other type
                // throws.
                float y = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                StickerShopFragment fragment = this.owner;
                fragment.viewPager.setTranslationY(y);
                fragment.bottomLayout.setTranslationY(y);
                return;
            default:
                // Same steps as mode 0, so the mode does not change what any update does.
                float translation = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                StickerShopFragment fragment0 = this.owner;
                fragment0.viewPager.setTranslationY(translation);
                fragment0.bottomLayout.setTranslationY(translation);
        }
    }
}

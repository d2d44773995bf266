/*
 * Passes each animation frame's value to a TransformableView and redraws it. Mode 0 expects Float
 * values and sets the scale directly with applyScale. Any other mode expects Integer values and
 * applies them relative to the current scale through scaleBy. An animator that produces the other
 * boxed type throws ClassCastException on the cast.
 */
package app.crop;

import android.animation.ValueAnimator;

public final class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
  public final int mode;
  public final TransformableView owner;

  public AnimUpdateListener(TransformableView owner, int mode) {
      this.mode = mode;
      this.owner = owner;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
      TransformableView transformableView;
      switch (mode) {
          case 0:
              float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
              transformableView = this.owner;
              transformableView.applyScale(value, value, false);
              transformableView.invalidateAll();
              return;
          default:
              // Integer steps are read as tenths, so an animated value of 15 becomes a factor of
              // 1.5.
              float factor = ((Integer) valueAnimator.getAnimatedValue()).intValue() / 10.0f;
              transformableView = this.owner;
              transformableView.scaleBy(factor, factor);
              transformableView.invalidateAll();
              return;
      }
  }
}

/*
 * Locks a TransformableView's scaling while an animation runs and clears the lock when the
 * animation ends or is cancelled. At start it records the current bounds width in minScale. At end
 * it compares the new width with that recorded width and shrinks the view back if it grew. The
 * mode value is stored, but both switch branches in every callback do the same work.
 */
package app.crop;

import android.animation.Animator;

public final class AnimStateListener implements Animator.AnimatorListener
{
  public final int mode;
  public final TransformableView owner;

  public AnimStateListener(TransformableView owner, int mode) {
      this.mode = mode;
      this.owner = owner;
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
      TransformableView transformableView;
      switch (mode) {
          case 0:
              transformableView = this.owner;
              // Cancel only clears the lock and makes no size correction, so a cancelled animation
              // leaves the view at whatever scale it had reached.
              transformableView.scaleLocked = false;
              return;
          default:
              transformableView = this.owner;
              transformableView.scaleLocked = false;
              return;
      }
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
      switch (mode) {
          case 0:
              TransformableView transformableView = this.owner;
              // minScale holds the width captured in onAnimationStart, not a scale factor, so f is
              // the end width divided by the start width. For example, a view that grew from 300
              // to 450 gives f = 1.5, and applyScale is passed 1 / 1.5 ≈ 0.667 on both axes.
              float f = transformableView.boundsRect.width() / transformableView.minScale;
              // A view that stayed the same width or shrank (f <= 1) is left as it is.
              if (f > 1.0f) {
                  float scale = 1.0f / f;
                  transformableView.applyScale(scale, scale, true);
                  transformableView.invalidateAll();
              }
              transformableView.scaleLocked = false;
              return;
          default:
              TransformableView transformableView2 = this.owner;
              float f2 = transformableView2.boundsRect.width() / transformableView2.minScale;
              if (f2 > 1.0f) {
                  float scale2 = 1.0f / f2;
                  transformableView2.applyScale(scale2, scale2, true);
                  transformableView2.invalidateAll();
              }
              transformableView2.scaleLocked = false;
              return;
      }
  }

  @Override
  public final void onAnimationRepeat(Animator animator) {
  }

  @Override
  public final void onAnimationStart(Animator animator) {
      switch (mode) {
          case 0:
              TransformableView transformableView = this.owner;
              transformableView.scaleLocked = true;
              // The width is stored in minScale so onAnimationEnd can divide the final width by
              // it.
              transformableView.minScale = transformableView.boundsRect.width();
              return;
          default:
              TransformableView transformableView2 = this.owner;
              transformableView2.scaleLocked = true;
              transformableView2.minScale = transformableView2.boundsRect.width();
              return;
      }
  }
}

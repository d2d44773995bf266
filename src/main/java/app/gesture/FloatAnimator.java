/*
 * Advances one float over time: callers set startValue, endValue and startTime and clear finished,
 * then each update() eases the elapsed share of duration through an accelerate-decelerate curve
 * and passes it to nC.b to derive currentValue.
 */
package app.gesture;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.internal.ads.nC;

/**
 * Float animator based on AccelerateDecelerate interpolator
 */
public final class FloatAnimator {

	public float currentValue;
	public float startValue;
	public float endValue;
	public long duration = 250;
	public boolean finished = true;

	public long startTime;

	public final AccelerateDecelerateInterpolator interpolator =
		new AccelerateDecelerateInterpolator();

	public final void update() {

		if(finished) return;

		final long time = SystemClock.elapsedRealtime() - startTime;

		// At or past duration it snaps to endValue and stops; with duration 0, any non-negative
		// elapsed time lands here, so the division below never sees zero.
		if(time >= duration) {
			finished = true;
			currentValue = endValue;
			return;
		}

		final float fraction = interpolator.getInterpolation((float) time / duration);

		currentValue = nC.b(endValue, startValue, fraction, startValue);

	}
}

/*
 * Helpers for moving between two transform states. lerp and lerpRect pass value pairs and a
 * fraction to nC.b, field by field. interpolateTransform builds outState from state1, then scales
 * and rotates about (x1, y1) and translates toward (x2, y2), re-syncing the BoundsRect from its
 * matrix after each matrix change. mapRectInto and clamp stand alone, and the static matrices and
 * rect serve as scratch objects.
 */
package app.gesture;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.internal.ads.nC;

import transform.BoundsRect;

/**
 * Helper transform math.
 */
public abstract class TransformMath {

	public static final Matrix matrix = new Matrix();
	public static final Matrix matrix2 = new Matrix();
	public static final RectF rect = new RectF();

	public static float lerp(
		final float value1,
		final float value2,
		final float fraction) {
		return nC.b(value2, value1, fraction, value1);
	}

	public static void lerpRect(

		final RectF out,
		final RectF value1,
		final RectF value2,
		final float fraction) {

		out.left = lerp(value1.left, value2.left, fraction);
		out.top = lerp(value1.top, value2.top, fraction);
		out.right = lerp(value1.right, value2.right, fraction);
		out.bottom = lerp(value1.bottom, value2.bottom, fraction);

	}

	// Interpolates between two states around the given pivot points
	@SuppressWarnings("SuspiciousNameCombination")
	public static void interpolateTransform(

		final BoundsRect outState,
		final BoundsRect state1,
		final float x1,
		final float y1,
		final BoundsRect state2,
		final float x2,
		final float y2,
		final float fraction) {

		// Every step below adjusts outState starting from state1's values, so a property equal in
		// both states keeps state1's value.
		outState.set(state1);

		// Interpolating scale
		if(!BoundsRect.areEqual(state1.scale, state2.scale)) {
			final float scale = lerp(state1.scale, state2.scale, fraction);
			outState.scaleTo(scale, x1, y1);
		}

		// Interpolating rotation
		float rotation = Float.NaN;

		float r1 = state1.rotation;
		float r2 = state2.rotation;

		// Example: r1 = 170 and r2 = -170 differ by 340, so r2 becomes 190 and the turn spans 20
		// degrees instead of 340.
		if(Math.abs(r1 - r2) > 180f) {

			// We want to rotate from -135 to 135 for example by negative 90 degrees,
			// so we fix angles to -135 to 225 to have this behaviour

			if(r1 < 0) r1 += 360;
			if(r2 < 0) r2 += 360;

		}

		// rotation stays NaN when the two angles match, which skips the rotation block below.
		if(!BoundsRect.areEqual(r1, r2)) {
			rotation = lerp(r1, r2, fraction);
		}

		final Matrix stateMatrix = outState.matrix;

		if(!Float.isNaN(rotation)) {
			// postRotate adds to the matrix's existing turn, so the net rotation applied is the
			// target angle minus outState's current rotation.
			final float currentRotation = -outState.rotation;
			BoundsRect.validate(rotation);
			BoundsRect.validate(x1);
			BoundsRect.validate(y1);
			stateMatrix.postRotate(currentRotation + rotation, x1, y1);
			outState.updateFromMatrix(
				false,
				true);
		}

		// Interpolating translation
		// Interpolate pivot point
		final float cx = lerp(0, x2 - x1, fraction);
		final float cy = lerp(0, y2 - y1, fraction);

		// Applying translation
		BoundsRect.validate(cx);
		BoundsRect.validate(cy);
		stateMatrix.postTranslate(cx, cy);
		outState.updateFromMatrix(
			false,
			false);

	}

	public static void mapRectInto(

		final Matrix m,
		final Rect rect) {
		final RectF rectF = TransformMath.rect;
		rectF.set(rect);
		m.mapRect(rectF);
		// The int casts truncate toward zero rather than round: 10.9 becomes 10 and -0.5 becomes
		// 0.
		rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
	}

	/**
	 * Expects min <= max; if min is larger, the result is always min.
	 */
	public static float clamp(final float value, final float min, final float max) { return Math.max(min, Math.min(value, max)); }

}

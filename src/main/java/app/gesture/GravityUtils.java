/*
 * Places rectangles and points inside an item's viewport using Android Gravity. computeGravityRect
 * positions either the item's area size (when hasArea) or the full viewport size.
 * computeGravityPoint takes that rect and returns one point of it chosen by the same gravity.
 * computeTransformedGravityRect positions the image size after mapping through a matrix. Results
 * go into caller-supplied objects, while static scratch rectangles are reused between calls.
 */
package app.gesture;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import transform.DetailFragment;

/**
 * Applies gravity to image position and scale.
 */
public abstract class GravityUtils {

	public static final Matrix matrix = new Matrix();
	public static final RectF tempRectF = new RectF();
	public static final Rect tempRect = new Rect();
	public static final Rect tempBounds = new Rect();

	public static void computeGravityPoint( final DetailFragment item, final Point output) {

		final Rect src = tempBounds;
		computeGravityRect(item, src);

		final Rect result = tempRect;
		// With zero width and height, Gravity.apply reduces the result to a single point inside
		// src, so CENTER yields src's center and TOP|LEFT yields its corner.
		Gravity.apply(item.gravity, 0, 0, src, result);

		output.set(result.left, result.top);

	}

	public static void computeTransformedGravityRect(

		final Matrix m,
		final DetailFragment item,
		final Rect output) {

		RectF rect = tempRectF;
		rect.set(0, 0, item.imageWidth, item.imageHeight);
		m.mapRect(rect);

		int width = Math.round(rect.width());
		int height = Math.round(rect.height());

		final int bw = item.viewportWidth;
		final int bh = item.viewportHeight;
		final Rect bounds = tempRect;

		bounds.set(0, 0, bw, bh);
		Gravity.apply(item.gravity, width, height, bounds, output);

	}

	public static void computeGravityRect(final DetailFragment item, final Rect output) {

		final int bw = item.viewportWidth;
		final int bh = item.viewportHeight;
		final Rect bounds = tempRect;

		bounds.set(0, 0, bw, bh);

		final int width = item.hasArea ? item.areaWidth : bw;
		final int height = item.hasArea ? item.areaHeight : bh;

		Gravity.apply(item.gravity, width, height, bounds, output);

	}
}

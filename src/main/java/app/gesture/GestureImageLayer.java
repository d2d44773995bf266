/*
 * Implements ScrollableBoundsHost around a public, mutable bounds rectangle that callers can read
 * and set.
 */
package app.gesture;

import android.graphics.Canvas;
import android.graphics.RectF;

import android.view.View;

import overlay.ScrollableBoundsHost;

public final class GestureImageLayer implements ScrollableBoundsHost {

	public final RectF bounds = new RectF();
	public GestureImageLayer(final View view){



	}

	public final void draw(final Canvas canvas){



	}


}

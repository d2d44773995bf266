/*
 * The constructor sets up bounds tracking for a host view. It walks the view's context chain to an
 * Activity and reads the real display size. It then registers a ControllerListener on the host's
 * controller and attaches boundsUpdater to the host view, so the updater follows attach-state
 * changes and pre-draw passes. If no Activity is reachable through ContextWrapper base contexts,
 * construction throws IllegalArgumentException.
 */
package overlay.bounds;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import app.gesture.FloatAnimator;

import fenvaro.iab.lib.vip.OwnerHolder;

import java.util.ArrayList;

import tracking.BoundsCallback;
import tracking.BoundsController;
import transform.BoundsRect;

import hosts.BoundsHost;
import hosts.ClippedBoundsHost;
import overlay.ScrollableBoundsHost;

import observers.ControllerListener;

/**
 * Tracks the bounds of a host view.
 */
public final class ViewBoundsTracker {
    public final ArrayList listeners = new ArrayList<>();
    public final ArrayList drawListeners = new ArrayList<>();
    public final FloatAnimator boundsPool = new FloatAnimator();
    public final BoundsRect viewBounds = new BoundsRect();
    public final BoundsRect windowBounds = new BoundsRect();
    public float scale = 0;
    public final boolean clipToWindow = true;
    public boolean attached = false;

    public final PreDrawBoundsUpdater preDrawUpdater;
    public final PreDrawBoundsUpdater boundsUpdater;
    public final BoundsController controller;

    static {
        new Matrix();
        new Point();
    }

    public ViewBoundsTracker(BoundsHost host) {
        Rect screenRect = new Rect();
        new RectF();
        new RectF();
        new RectF();
        new RectF();
        new RectF();
        preDrawUpdater = new PreDrawBoundsUpdater();
        boundsUpdater = new PreDrawBoundsUpdater();
        // The host must itself be a View; any other BoundsHost fails this cast with
        // ClassCastException.
        View view = (View) host;
        if (host instanceof ScrollableBoundsHost) {
            ScrollableBoundsHost scrollableHost = (ScrollableBoundsHost) host;
        }
        if (host instanceof ClippedBoundsHost) {
            ClippedBoundsHost clippedHost = (ClippedBoundsHost) host;
        }
        new BoundsCallback(this, 1, view);

        // viewContext keeps the view's own context for the display query on newer APIs, while
        // context is walked up the wrapper chain.
        Context context = view.getContext();
        Context viewContext = context;
        // A context that is not a ContextWrapper skips the loop and goes straight to the
        // exception.
        while(context instanceof ContextWrapper) {
            if(context instanceof Activity) {
                WindowManager wm = ((Activity)context).getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                // From API 30 the display is taken from the context, since
                // WindowManager.getDefaultDisplay is deprecated there. Both paths fill the real,
                // full-screen metrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    viewContext.getDisplay().getRealMetrics(dm);
                } else {
                    wm.getDefaultDisplay().getRealMetrics(dm);
                }
                // screenRect gets the full display size; for example, a 1080x2400 screen gives (0,
                // 0, 1080, 2400).
                screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
                controller = host.getController();
                controller.listeners.add(new ControllerListener(this, 2));

                // Attach the bounds updater to the host view
                PreDrawBoundsUpdater updater = boundsUpdater;
                // OwnerHolder wraps this tracker so the updater can reach it as its owner when the
                // view bounds change.
                OwnerHolder callback = new OwnerHolder(this);
                View previousView = updater.view;
                // Any earlier view is unhooked from both listeners first, so the updater never
                // watches two views.
                if (previousView != null) {
                    previousView.removeOnAttachStateChangeListener(updater.attachListener);
                    updater.observeView(updater.view, false);
                }
                ViewBounds bounds = updater.bounds;
                // The rectangles and references are cleared before the new view is set, so no
                // stale geometry carries over.
                bounds.viewRect.setEmpty();
                bounds.contentRect.setEmpty();
                bounds.imageRect.setEmpty();
                updater.view = null;
                updater.attachListener = null;
                updater.callback = null;
                updater.initialized = false;
                updater.view = view;
                updater.callback = callback;
                // The attach listener is kept on the updater so it can later be removed from the
                // view.
                view.addOnAttachStateChangeListener(updater.attachListener = new com.google.android.material.search.a_2(updater, 4));
                // Pre-draw observation is registered now only if the view is already attached to a
                // window.
                updater.observeView(view, view.isAttachedToWindow());
                // An immediate update runs only for a view that has been laid out, because before
                // layout its size is not yet known.
                if (view.isLaidOut()) {
                    updater.updateBounds();
                }

                if (!preDrawUpdater.initialized) {
                    preDrawUpdater.initialized = true;
                    preDrawUpdater.updateBounds();
                }
                if (!boundsUpdater.initialized) {
                    boundsUpdater.initialized = true;
                    boundsUpdater.updateBounds();
                }
                // Returning here ends the search; only running out of wrappers reaches the
                // exception below.
                return;
            }
            // Each step unwraps one layer, for example a theme wrapper around the Activity, until
            // the Activity itself is reached.
            context = ((ContextWrapper)context).getBaseContext();
        }
        throw new IllegalArgumentException("Illegal context");
    }
}

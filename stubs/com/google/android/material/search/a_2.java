// Stand-in for the gesture library's view-position tracking internals, reached only from
// overlay.bounds.ViewBoundsTracker, which nothing in the app constructs.
package com.google.android.material.search;

import android.view.View;

/** An attach-state listener bound to its owner; kind selects what it does. */
public class a_2 implements View.OnAttachStateChangeListener {
    public final Object owner;
    public final int kind;

    public a_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}

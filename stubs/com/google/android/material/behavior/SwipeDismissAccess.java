// Reaches the package-private drag helper of Material's SwipeDismissBehavior for r_2 kind 20.
package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    public static ViewDragHelper helperOf(SwipeDismissBehavior<?> behavior) {
        return behavior.viewDragHelper;
    }

    /** The package-private swipeDirection, for app.bridge.TypedHolder's swipe-dismiss kind. */
    public static int swipeDirectionOf(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}

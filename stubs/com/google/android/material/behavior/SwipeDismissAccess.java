// Reaches the package-private drag helper of Material's SwipeDismissBehavior for r_2 kind 20.
package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    public static ViewDragHelper helperOf(SwipeDismissBehavior<?> behavior) {
        return behavior.viewDragHelper;
    }
}

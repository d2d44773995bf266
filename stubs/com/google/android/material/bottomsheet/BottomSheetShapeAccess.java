// Accessor for BottomSheetBehavior's package-private sheet background; only the unreached kind 2 of
// app.sticker.ui.AnimationUpdateListener uses it.
package com.google.android.material.bottomsheet;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class BottomSheetShapeAccess {
    private BottomSheetShapeAccess() {
    }

    public static MaterialShapeDrawable shapeOf(BottomSheetBehavior<?> behavior) {
        return behavior.getMaterialShapeDrawable();
    }
}

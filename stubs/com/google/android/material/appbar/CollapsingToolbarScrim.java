// Accessor for CollapsingToolbarLayout's package-private scrim alpha; only the unreached kind 1 of
// app.sticker.ui.AnimationUpdateListener uses it.
package com.google.android.material.appbar;

public final class CollapsingToolbarScrim {
    private CollapsingToolbarScrim() {
    }

    public static void setAlpha(CollapsingToolbarLayout layout, int alpha) {
        layout.setScrimAlpha(alpha);
    }
}

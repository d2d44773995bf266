// Accessor for TextInputLayout's package-private hint text helper; only the unreached kind 6 of
// app.sticker.ui.AnimationUpdateListener uses it.
package com.google.android.material.textfield;

import com.google.android.material.internal.CollapsingTextHelper;

public final class TextInputHintAccess {
    private TextInputHintAccess() {
    }

    public static CollapsingTextHelper helperOf(TextInputLayout layout) {
        return layout.collapsingTextHelper;
    }
}

package app.beauty2;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.LinkedHashMap;

/**
 * A makeup change that adds values under an id (MakeupManager keeps it in pendingValues); a later
 * MelriVanPreviewHost with the same targetId is attached to it. enabled means the keys are
 * removed instead of set. The action-mode members do nothing, as in ActionModeImpl.
 */
public final class MakeupAddEvent extends ActionModeBase {
    public final String id;
    public final String targetId;

    public MakeupAddEvent(LinkedHashMap entries, boolean enabled, String id, String targetId) {
        super(entries, enabled);
        this.id = id;
        this.targetId = targetId;
    }

    @Override
    public final void finish() {
    }

    @Override
    public final View getCustomView() {
        return null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return null;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return null;
    }

    @Override
    public final CharSequence getSubtitle() {
        return null;
    }

    @Override
    public final CharSequence getTitle() {
        return null;
    }

    @Override
    public final void invalidate() {
    }

    @Override
    public final boolean isTitleOptionalHint() {
        // Backed by the base field enabled, which starts as the constructor's flag.
        return this.enabled;
    }

    @Override
    public final void setCustomView(View view) {
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
    }

    @Override
    public final void setSubtitleRes(int resId) {
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
    }

    @Override
    public final void setTitleOptionalHint(boolean optional) {
        this.enabled = optional;
    }

    @Override
    public final void setTitleRes(int resId) {
    }
}

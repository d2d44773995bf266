package app.beauty2;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.LinkedHashMap;

/**
 * A makeup change that refers to an earlier MakeupAddEvent by targetId (MakeupManager pairs them
 * in pendingValues). enabled means the keys are removed instead of set. The action-mode members
 * do nothing, as in ActionModeImpl.
 */
public final class MelriVanPreviewHost extends ActionModeBase {
    public final String targetId;

    public MelriVanPreviewHost(LinkedHashMap entries, boolean enabled, String targetId) {
        super(entries, enabled);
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

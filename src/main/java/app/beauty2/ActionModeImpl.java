/*
 * Concrete action mode in which almost every operation does nothing. The getters for view, menu,
 * inflater, title and subtitle return null, and the setters, invalidate and finish have no effect.
 * Only the title-optional hint keeps state, in the inherited enabled flag, so it starts at
 * whatever boolean the constructor was given.
 */
package app.beauty2;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.LinkedHashMap;

public final class ActionModeImpl extends ActionModeBase {
    public ActionModeImpl(LinkedHashMap entries, boolean enabled) {
        super(entries, enabled);
    }

    @Override
    public final void finish() {
    }

    @Override
    public final View getCustomView() {
        // Callers get null here and from every other object getter in this class, so they must
        // handle a null result.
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
        // isTitleOptionalHint reads this back, so setTitleOptionalHint(true) followed by
        // isTitleOptionalHint() yields true.
        this.enabled = optional;
    }

    @Override
    public final void setTitleRes(int resId) {
    }
}

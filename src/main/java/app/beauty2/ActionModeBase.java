/*
 * Abstract base for an action-mode style object. It stores an enabled flag and an entries object,
 * and it declares the operations every subclass must supply: title, subtitle, custom view, menu,
 * inflater, invalidate and finish.
 */
package app.beauty2;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.LinkedHashMap;

public abstract class ActionModeBase {
    /**
     * Subclasses read and write this; ActionModeImpl uses it to hold the title-optional hint.
     */
    public boolean enabled;
    public Object entries;

    public ActionModeBase(LinkedHashMap entries, boolean enabled) {
        this.enabled = enabled;
        this.entries = entries;
    }

    public abstract void finish();

    public abstract View getCustomView();

    public abstract MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptionalHint();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setSubtitleRes(int resId);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleOptionalHint(boolean optional);

    public abstract void setTitleRes(int resId);

    /**
     * Leaves enabled false and entries null, which are the Java field defaults.
     */
    public ActionModeBase() {}
}

/*
 * Inflates the editor panel layout and binds the same two ids EditorBinding uses, editor_toolbar
 * and editor_banner_ad_layout, under a ConstraintLayout root. Both inflate overloads inflate the
 * layout detached, add the root to parent only when asked, and pass it to bind. bind also accepts
 * a view inflated elsewhere and throws a NullPointerException naming the first required view it
 * cannot find.
 */
package editorbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.camera.makeup.R;

public final class EditorPanelBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout editorToolbar;

    public final FrameLayout editorBannerAdLayout;

    private EditorPanelBinding(ConstraintLayout rootView, FrameLayout editorToolbar, FrameLayout editorBannerAdLayout) {
        this.rootView = rootView;
        this.editorToolbar = editorToolbar;
        this.editorBannerAdLayout = editorBannerAdLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static EditorPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditorPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here returns the layout root rather than parent, which is what bind casts
        // to ConstraintLayout; addView attaches it afterwards.
        View root = inflater.inflate(R.layout.mergedb_editor_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditorPanelBinding bind(View rootView) {
        // id is updated before each lookup, so a missing toolbar or banner view is reported by its
        // own resource name.
        int id = R.id.editor_toolbar;
        FrameLayout editorToolbar = rootView.findViewById(id);
        if (editorToolbar != null) {
            id = R.id.editor_banner_ad_layout;
            FrameLayout editorBannerAdLayout = rootView.findViewById(id);
            if (editorBannerAdLayout != null) {
                return new EditorPanelBinding((ConstraintLayout) rootView, editorToolbar, editorBannerAdLayout);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the editor_makeup layout's GL surface, panel container and tab strip under a LinearLayout
 * root. inflate creates the tree and calls bind. bind looks the three views up through nested
 * checks and throws a single NullPointerException when any is absent. The constructor is private,
 * so bind is the only way to obtain an instance.
 */
package databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.fenvaro.camera.makeup.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of the makeup editor page (layout editor_makeup), shared by EditorFragment and EditorActivity. */
public final class EditorMakeupBinding {
    private final LinearLayout rootView;
    public final GLSurfaceView surfaceView;
    public final FrameLayout panelContainer;
    public final TabLayout tabLayout;

    private EditorMakeupBinding(LinearLayout rootView, GLSurfaceView surfaceView, FrameLayout panelContainer, TabLayout tabLayout) {
        this.rootView = rootView;
        this.surfaceView = surfaceView;
        this.panelContainer = panelContainer;
        this.tabLayout = tabLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static EditorMakeupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.editor_makeup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup, and the nested ifs stop at the first null, so the
     * single throw at the end names that view: with surface_view present but
     * editor_panel_container absent, id still holds editor_panel_container when the throw is
     * reached, and tab_layout is never looked up.
     */
    public static EditorMakeupBinding bind(View rootView) {
        int id = R.id.surface_view;
        GLSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
        if (surfaceView != null) {
            id = R.id.editor_panel_container;
            FrameLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
            if (panelContainer != null) {
                id = R.id.tab_layout;
                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                if (tabLayout != null) {
                    return new EditorMakeupBinding((LinearLayout) rootView, surfaceView, panelContainer, tabLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Binds the fragment_tab_list layout: a LinearLayout root holding a TabLayout and a RecyclerView.
 * inflate creates the tree and calls bind, which requires both views. The constructor is private,
 * so bind is the only way to build an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.fenvaro.camera.makeup.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of a camera tab page with a category strip over a list (layout fragment_tab_list). */
public final class TabListBinding {
    private final LinearLayout rootView;
    public final TabLayout tabLayout;
    public final RecyclerView recyclerView;

    private TabListBinding(LinearLayout rootView, TabLayout tabLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TabListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tab_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The tab strip is checked first; if it is missing, the recycler view is never looked up and
     * the message names tab_layout. If only recycler_view is missing, id has already been
     * reassigned, so the message names recycler_view.
     */
    public static TabListBinding bind(View rootView) {
        int id = R.id.tab_layout;
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                return new TabListBinding((LinearLayout) rootView, tabLayout, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

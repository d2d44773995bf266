/*
 * Binds the panel_shortcuts layout to typed view fields. inflate builds the root unattached and
 * adds it to the parent only when asked. bind then looks up both required children and, if one is
 * absent, fails with that view's resource name.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.fenvaro.camera.makeup.R;

/** Binding of the camera panel's look and filter shortcuts (layout panel_shortcuts). */
public final class PanelBinding {
    private final LinearLayout rootView;

    public final ImageView lookThumbnail;

    public final ImageView filterIcon;

    private PanelBinding(LinearLayout rootView, ImageView lookThumbnail, ImageView filterIcon) {
        this.rootView = rootView;
        this.lookThumbnail = lookThumbnail;
        this.filterIcon = filterIcon;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root itself, which bind casts to
        // LinearLayout; inflating attached would return the parent instead.
        View root = inflater.inflate(R.layout.panel_shortcuts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PanelBinding bind(View rootView) {
        // id always holds the view being looked up, so after a failed lookup the exception names
        // look_thumbnail if it is missing, else filter_icon.
        int id = R.id.look_thumbnail;
        ImageView lookThumbnail = ViewBindings.findChildViewById(rootView, id);
        if (lookThumbnail != null) {
            id = R.id.filter_icon;
            ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
            if (filterIcon != null) {
                return new PanelBinding((LinearLayout) rootView, lookThumbnail, filterIcon);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

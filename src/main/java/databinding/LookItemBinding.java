/*
 * Binds the cover, selection frame, icon and label of the item_look_filter layout under a
 * ConstraintLayout root. inflate creates the tree and calls bind. bind resolves the four ids
 * through nested checks and returns a binding only when all four are present; otherwise a single
 * NullPointerException names the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.fenvaro.camera.makeup.R;
import com.google.android.material.imageview.ShapeableImageView;

/** View binding of a filter tile of the camera's filter list (layout item_look_filter). */
public final class LookItemBinding {
    private final ConstraintLayout rootView;
    public final ShapeableImageView cover;
    /**
     * Looked up as its own ConstraintLayout, separate from the root that getRoot returns.
     */
    public final ConstraintLayout selectedFrame;
    public final ShapeableImageView icon;
    public final AppCompatTextView label;

    public LookItemBinding(ConstraintLayout rootView, ShapeableImageView cover, ConstraintLayout selectedFrame,
            ShapeableImageView icon, AppCompatTextView label) {
        this.rootView = rootView;
        this.cover = cover;
        this.selectedFrame = selectedFrame;
        this.icon = icon;
        this.label = label;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LookItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_look_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches below the root rather than the root itself, so none
     * of these ids may be the root's own id. For example, with cover and selected frame found but
     * icon missing, the message names look_item_icon and the label is never looked up.
     */
    public static LookItemBinding bind(View rootView) {
        int id = R.id.look_item_cover;
        ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover != null) {
            id = R.id.look_item_selected_frame;
            ConstraintLayout selectedFrame = ViewBindings.findChildViewById(rootView, id);
            if (selectedFrame != null) {
                id = R.id.look_item_icon;
                ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.look_item_label;
                    AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
                    if (label != null) {
                        return new LookItemBinding((ConstraintLayout) rootView, cover, selectedFrame, icon, label);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Inflates the edit preview layout and holds its ConstraintLayout root with two required
 * FrameLayouts, the toolbar and the top save area. Both inflate overloads inflate the layout
 * detached, add the root to parent only when asked, and pass it to bind. bind also serves a view
 * that was inflated elsewhere.
 */
package editorbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.camera.makeup.R;

public final class EditPreviewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout editPreviewToolbar;

    public final FrameLayout topSaveOperate;

    private EditPreviewBinding(ConstraintLayout rootView, FrameLayout editPreviewToolbar, FrameLayout topSaveOperate) {
        this.rootView = rootView;
        this.editPreviewToolbar = editPreviewToolbar;
        this.topSaveOperate = topSaveOperate;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static EditPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root itself rather than parent,
        // so the ConstraintLayout cast in bind holds; addView attaches it afterwards.
        View root = inflater.inflate(R.layout.mergedb_edit_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditPreviewBinding bind(View rootView) {
        // id always holds the last id looked up, so when a lookup returns null, the thrown
        // NullPointerException names that exact view's resource.
        int id = R.id.edit_preview_toolbar;
        FrameLayout editPreviewToolbar = rootView.findViewById(id);
        if (editPreviewToolbar != null) {
            id = R.id.top_save_operate;
            FrameLayout topSaveOperate = rootView.findViewById(id);
            if (topSaveOperate != null) {
                return new EditPreviewBinding((ConstraintLayout) rootView, editPreviewToolbar, topSaveOperate);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

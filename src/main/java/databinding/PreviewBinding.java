/*
 * Binds the mergedb_preview layout: a FrameLayout root holding one required view,
 * preview_black_cover. The one-argument inflate creates it without a parent. bind throws a
 * NullPointerException naming the id if that view is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvaro.camera.makeup.R;

public final class PreviewBinding {
    private final FrameLayout rootView;

    public final View previewBlackCover;

    private PreviewBinding(FrameLayout rootView, View previewBlackCover) {
        this.rootView = rootView;
        this.previewBlackCover = previewBlackCover;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false, so the root is not added anywhere and takes
     * no layout params from a parent.
     */
    public static PreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mergedb_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PreviewBinding bind(View rootView) {
        int id = R.id.preview_black_cover;
        View previewBlackCover = rootView.findViewById(id);
        if (previewBlackCover == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new PreviewBinding((FrameLayout) rootView, previewBlackCover);
    }
}

/*
 * Binds the five required views of the fragment_result layout, held as plain View fields under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which looks the ids up one
 * at a time and throws a NullPointerException naming the first one missing. The constructor is
 * public and stores its arguments unchecked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.camera.makeup.R;
public final class FragmentResultBinding {
    private final ConstraintLayout rootView;
    /**
     * Holds the view whose id is continueBtn; the field name and the id differ, so search the
     * layout for continueBtn, not layout, when changing it.
     */
    public final View layout;
    public final View previewImage;
    public final View cameraButton;
    public final View secondCameraButton;
    public final View shareButton;

    public FragmentResultBinding(ConstraintLayout rootView, View layout, View previewImage, View cameraButton, View secondCameraButton, View shareButton) {
        this.rootView = rootView;
        this.layout = layout;
        this.previewImage = previewImage;
        this.cameraButton = cameraButton;
        this.secondCameraButton = secondCameraButton;
        this.shareButton = shareButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent supplies layout params during inflation; the root is added to it only when
     * attachToParent is true, and in that case parent must not be null.
     */
    public static FragmentResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in field order, so a layout missing both continueBtn and shareButton reports
     * continueBtn.
     */
    public static FragmentResultBinding bind(View rootView) {
        int id;
        id = R.id.continueBtn;
        View layout = rootView.findViewById(id);
        if (layout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.previewImage;
        View previewImage = rootView.findViewById(id);
        if (previewImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.cameraButton;
        View cameraButton = rootView.findViewById(id);
        if (cameraButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.secondCameraButton;
        View secondCameraButton = rootView.findViewById(id);
        if (secondCameraButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.shareButton;
        View shareButton = rootView.findViewById(id);
        if (shareButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new FragmentResultBinding((ConstraintLayout) rootView, layout, previewImage, cameraButton, secondCameraButton, shareButton);
    }
}

/*
 * Binds the six required views of the ai_effect_preview layout, kept as plain View fields under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind checks every id in
 * turn and throws a NullPointerException with the resource name of the first one absent, so a
 * binding returned by bind has no null fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.camera.makeup.R;
public final class AiEffectPreviewBinding {
    private final ConstraintLayout rootView;
    public final View compareButton;
    public final View originalImage;
    public final View resultImage;
    public final View backButton;
    public final View saveButton;
    public final View titleText;

    /**
     * Public and stores its arguments without checks, so code that builds a binding directly,
     * rather than through bind, must supply non-null views itself.
     */
    public AiEffectPreviewBinding(ConstraintLayout rootView, View compareButton, View originalImage, View resultImage, View backButton, View saveButton, View titleText) {
        this.rootView = rootView;
        this.compareButton = compareButton;
        this.originalImage = originalImage;
        this.resultImage = resultImage;
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is used at inflation only for layout params; the root is added to it afterwards,
     * and only when attachToParent is true, in which case parent must not be null.
     */
    public static AiEffectPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ai_effect_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, so with both resultImage and titleText missing the message names
     * resultImage and the later views are never searched.
     */
    public static AiEffectPreviewBinding bind(View rootView) {
        int id;
        id = R.id.compareButton;
        View compareButton = rootView.findViewById(id);
        if (compareButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.originalImage;
        View originalImage = rootView.findViewById(id);
        if (originalImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.resultImage;
        View resultImage = rootView.findViewById(id);
        if (resultImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.backButton;
        View backButton = rootView.findViewById(id);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.saveButton;
        View saveButton = rootView.findViewById(id);
        if (saveButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.titleText;
        View titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new AiEffectPreviewBinding((ConstraintLayout) rootView, compareButton, originalImage, resultImage, backButton, saveButton, titleText);
    }
}

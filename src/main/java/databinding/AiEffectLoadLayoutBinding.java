/*
 * Holds typed references to the three required views of the ai_effect_load_layout layout under a
 * ConstraintLayout root. inflate creates the view tree and hands it to bind, which looks each view
 * up by id and stops with a NullPointerException naming the first id it cannot find. Callers then
 * reach the views through the public fields and the root through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.camera.makeup.R;
public final class AiEffectLoadLayoutBinding {
    private final ConstraintLayout rootView;
    public final View giftSwitchView;
    public final View aiPAGView;
    public final View closeButton;

    public AiEffectLoadLayoutBinding(ConstraintLayout rootView, View giftSwitchView, View aiPAGView, View closeButton) {
        this.rootView = rootView;
        this.giftSwitchView = giftSwitchView;
        this.aiPAGView = aiPAGView;
        this.closeButton = closeButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so the root takes its layout params from parent without
     * being added to it, then adds it here only when asked; parent must be non-null whenever
     * attachToParent is true, since addView is called on it.
     */
    public static AiEffectLoadLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ai_effect_load_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById also matches the root itself, and the checks run in field order, so a layout
     * missing both giftSwitchView and close_button reports giftSwitchView. A root that is not a
     * ConstraintLayout makes the final cast throw ClassCastException.
     */
    public static AiEffectLoadLayoutBinding bind(View rootView) {
        int id;
        id = R.id.giftSwitchView;
        View giftSwitchView = rootView.findViewById(id);
        if (giftSwitchView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.aiPAGView;
        View aiPAGView = rootView.findViewById(id);
        if (aiPAGView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.close_button;
        View closeButton = rootView.findViewById(id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new AiEffectLoadLayoutBinding((ConstraintLayout) rootView, giftSwitchView, aiPAGView, closeButton);
    }
}

package document;

import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.PlacementInfo;

import app.crop.CropImageView;
import editor.layer.PosterLayer;

/**
 * The poster layer's listener on the editor activity. A long press on a cell arms a swap; the next
 * cell selected then exchanges images with the previous one. Selecting a cell opens the placement
 * panel, deselecting closes it.
 */
public class EditorHost {
    public final PhotoEditorActivity activity;

    public EditorHost(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    public void onElementSelected(CropImageView element, boolean selected) {
        element.notifyChanged();
        if (selected) {
            PosterLayer posterLayer = activity.posterLayer;
            if (posterLayer != null && posterLayer.swapPending) {
                posterLayer.confirmSwap(activity);
            }
            PlacementInfo placementInfo = activity.placementInfo;
            if (placementInfo == null) {
                placementInfo = new PlacementInfo();
                activity.placementInfo = placementInfo;
                activity.showFragment(placementInfo);
            } else {
                activity.currentFragment = placementInfo;
            }
        } else {
            PlacementInfo placementInfo = activity.placementInfo;
            if (placementInfo != null) {
                activity.removeFragmentAnimated(placementInfo);
                activity.placementInfo = null;
            }
        }
    }

    public void onElementLongPress(MotionEvent event) {
        PosterLayer posterLayer = activity.posterLayer;
        if (posterLayer != null) {
            posterLayer.swapPending = true;
        }
    }
}

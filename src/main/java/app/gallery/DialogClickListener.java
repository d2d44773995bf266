/*
 * Dialog button handler whose behaviour is fixed by the type given at construction. Types 1 and 3
 * return without touching the dialog; type 0, type 2 and every other value dismiss it. The
 * pressed-button index, which, is never read.
 */
package app.gallery;

import android.content.DialogInterface;

import com.fenvaro.camera.makeup.cam.CameraFragment;
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DialogClickListener(int type) {
        this.type = type;
    }

    private final void handleClick(DialogInterface dialogInterface, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0:
                {
                    int state = GalleryVideoView.STATE_IDLE;
                    // Only this branch checks for a null dialog. Type 2 and the default branch
                    // call dismiss directly and need a non-null dialogInterface.
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    return;
                }
            case 1:
                {
                    Integer[] titleIds = CameraFragment.TAB_TITLES;
                    return;
                }
            case 2:
                {
                    int requestCode = FeedbackActivity.REQUEST_CODE;
                    dialogInterface.dismiss();
                    return;
                }
            case 3:
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}

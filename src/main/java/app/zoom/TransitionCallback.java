package app.zoom;

import engine.LoadException;
import preview.AiEffectPreviewHost;
import request.ImageLoadListener;
import source.LoadSource;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

/**
 * Mode 0 expects a MediaViewHolder owner and a Drawable result. Any other mode expects a
 * ZoomImageActivity owner and a Bitmap result.
 */
public final class TransitionCallback implements ImageLoadListener {
    public final int mode;
    public final Object owner;

    public TransitionCallback(Object obj, int i) {
        this.mode = i;
        this.owner = obj;
    }

    /**
     * Errors still finish loading or start the postponed transition, so the owner never stays
     * waiting on a failed load.
     */
    @Override
    public final void onError(LoadException error, AiEffectPreviewHost target) {
        switch (this.mode) {
            case 0:
                MediaViewHolder makeupSetter = (MediaViewHolder) this.owner;
                makeupSetter.loadFinished = true;
                break;
            default:
                ZoomImageActivity activity = (ZoomImageActivity) this.owner;
                activity.startPostponedEnterTransition();
        }
    }

    @Override
    public final void onResult(Object resource, Object model, LoadSource source) {
        switch (this.mode) {
            case 0:
                Drawable resource2 = (Drawable) resource;
                MediaViewHolder makeupSetter = (MediaViewHolder) this.owner;
                makeupSetter.loadFinished = true;
                break;
            default:
                Bitmap resource3 = (Bitmap) resource;
                ZoomImageActivity activity = (ZoomImageActivity) this.owner;
                // The transition starts before the image is set, so the bitmap appears in an
                // already running transition.
                activity.startPostponedEnterTransition();
                activity.zoomImageView.setImage(new v4.BitmapSource(resource3));
                break;
        }
    }
}

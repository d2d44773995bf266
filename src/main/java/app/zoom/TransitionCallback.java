/*
 * Glide request listener whose mode picks the owner type. Mode 0 marks a MediaViewHolder's load as
 * finished. Any other mode releases a ZoomImageActivity's postponed enter transition and, on
 * success, hands the bitmap to its zoom view. Both methods return false, so Glide still updates
 * the target as usual.
 */
package app.zoom;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

public final class TransitionCallback implements RequestListener<Object> {
    public final int mode;
    public final Object owner;

    public TransitionCallback(Object obj, int i) {
        this.mode = i;
        this.owner = obj;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Object> target, boolean isFirstResource) {
        switch (this.mode) {
            case 0:
                MediaViewHolder makeupSetter = (MediaViewHolder) this.owner;
                // Set on failure as well, so the holder counts a failed load as finished too.
                makeupSetter.loadFinished = true;
                break;
            default:
                ZoomImageActivity activity = (ZoomImageActivity) this.owner;
                // Starting the transition on failure too keeps the postponed enter transition from
                // staying held after a failed load.
                activity.startPostponedEnterTransition();
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource source, boolean isFirstResource) {
        switch (this.mode) {
            case 0:
                Drawable resource2 = (Drawable) resource;
                MediaViewHolder makeupSetter = (MediaViewHolder) this.owner;
                makeupSetter.loadFinished = true;
                break;
            default:
                // This branch casts the resource to Bitmap, so the request must load a bitmap, or
                // the cast throws.
                Bitmap resource3 = (Bitmap) resource;
                ZoomImageActivity activity = (ZoomImageActivity) this.owner;
                activity.startPostponedEnterTransition();
                activity.zoomImageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(resource3));
                break;
        }
        return false;
    }
}

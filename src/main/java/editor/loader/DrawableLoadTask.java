/*
 * Loads a Drawable through Glide and blocks the calling thread until the request finishes. The
 * constructor passes the request context to SlotState and fixes the size mode. The public path and
 * context fields must be set before load() runs, because load reads them without checks. Mode 0
 * asks for a 1500x1500 override and every other mode asks for 1000x1000. A failed or interrupted
 * load is printed and returns null.
 */
package editor.loader;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.SlotState;

import com.bumptech.glide.request.FutureTarget;
import request.GlideRequest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

/**
 * Glide 图片加载 异步Task
 * mode - 0, 1500x1500
 * 其他 mode, 1000x1000
 */
public final class DrawableLoadTask extends SlotState {
    public String path;
    public final int mode;
    public Context context;

    public DrawableLoadTask(DeserializeContext imageRequest, int informationType) {
        super(imageRequest);
        this.mode = informationType;
    }

    @Override
    public final Object load() {
        switch (mode) {
            default: {
                GlideRequest glideRequest = (GlideRequest) GlideRequest.create().override(1000, 1000);
                String url = this.path;
                Drawable drawable = null;
                // An empty path is not skipped. It is submitted as a null model, so the request
                // still goes through Glide and any failure comes back through get().
                FutureTarget bitmapRequest = !TextUtils.isEmpty(url) ? Glide.with(this.context).as(Drawable.class).load(url).apply(glideRequest).submit() : Glide.with(this.context).as(Drawable.class).load((String) null).apply(glideRequest).submit();
                try {
                    // get() blocks until Glide finishes, so load() has to run off the main thread.
                    drawable = (Drawable) bitmapRequest.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                return drawable;
            }
            // These are the same steps as the default branch, only with the larger 1500x1500
            // override.
            case 0: {
                GlideRequest glideRequest = (GlideRequest) GlideRequest.create().override(1500, 1500);
                String url = this.path;
                Drawable drawable = null;
                FutureTarget bitmapRequest = !TextUtils.isEmpty(url) ? Glide.with(this.context).as(Drawable.class).load(url).apply(glideRequest).submit() : Glide.with(this.context).as(Drawable.class).load((String) null).apply(glideRequest).submit();
                try {
                    drawable = (Drawable) bitmapRequest.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                return drawable;
            }
        }
    }
}

/*
 * Loads an image through Glide and blocks until it is done, choosing the output type and sizing by
 * mode. Mode 0 returns a Bitmap from a path string, mode 1 returns a Drawable from a path capped
 * by MaxSizeTransformation, mode 2 returns a Drawable from a path, and any other mode returns a
 * Drawable from a LayerData's path. The three-argument constructor accepts any mode with a
 * 1000x1000 size, and the four-argument one fixes mode 1. The DeserializeContext constructor fixes
 * mode 0 and leaves width and height at 0 and context and source unset for the caller. A failed or
 * interrupted load is printed and returns null.
 */
package editor.loader;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.SlotState;


import com.bumptech.glide.request.FutureTarget;
import request.GlideRequest;

import model.LayerData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

/**
 * Glide 图片加载 异步Task
 * mode - 0, bitmap
 * mode - 1, drawable
 * mode - 2, path
 * mode - 3, layer
 */
public final class ImageLoadTask extends SlotState {
    /**
     * Selects the branch of load(), and with it the cast applied to source. A source of the wrong
     * type fails with ClassCastException.
     */
    public final int mode;
    /**
     * In modes 0 and 2 and in the default branch, width is the override size. In mode 1 it is
     * instead the largest-side cap given to MaxSizeTransformation.
     */
    public int width;
    public int height;
    public Context context;
    public Object source;

    public ImageLoadTask(DeserializeContext deserializeContext) {
        super(deserializeContext);
        mode = 0;
    }

    public ImageLoadTask(Context context, Object data, int mode) {
        super(null);
        this.mode = mode;
        // Both sides default to 1000 for the override in load(). The fields are public, so callers
        // can change them before loading.
        height = width = 1000;
        source = data;
        this.context = context;
    }

    /**
     * In this mode, load reads width as the largest side passed to MaxSizeTransformation. A size of 0, or a
     * height of 5, falls back to a plain 1440x1440 request.
     */
    public ImageLoadTask(Context context, int height, String path, int width) {
        super(null);
        mode = 1;
        source = path;
        this.height = height;
        this.context = context;
        this.width = width;
    }

    @Override
    public final Object load() {
        Object source = this.source;
        Context context = this.context;
        switch (mode) {
            default: {
                GlideRequest glideRequest = (GlideRequest) GlideRequest.create().override(width, height);
                // Here source must be a LayerData, and its path goes to Glide with no empty check,
                // unlike modes 0 and 2.
                FutureTarget bitmapRequest = Glide.with(context).as(Drawable.class).load(((LayerData) source).path).apply(glideRequest).submit();
                Drawable drawable = null;
                try {
                    drawable = (Drawable) bitmapRequest.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                return drawable;
            }
            case 0: {
                GlideRequest glideRequest = (GlideRequest) GlideRequest.create().override(width, height);
                String path = (String) source;
                Bitmap bitmap = null;
                // An empty path becomes a null model instead of skipping the request, so the
                // failure comes back through get() and ends as a null result.
                FutureTarget bitmapRequest = !TextUtils.isEmpty(path) ? Glide.with(context).asBitmap().load(path).apply(glideRequest).submit() : Glide.with(context).asBitmap().load((String) null).apply(glideRequest).submit();
                try {
                    // get() blocks until the decode completes, so this has to run off the main
                    // thread.
                    bitmap = (Bitmap) bitmapRequest.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
            case 1: {
                int effect = width;
                GlideRequest glideRequest;
                if (effect != 0 && height != 5) {
                    GlideRequest sizeRequest = (GlideRequest) GlideRequest.create().override(800, 800);
                    MaxSizeTransformation melriVanType = new MaxSizeTransformation(effect);
                    glideRequest = (GlideRequest) new GlideRequest().transform(melriVanType, true);
                } else {
                    glideRequest = (GlideRequest) GlideRequest.create().override(1440, 1440);
                }
                // The path string goes straight to Glide with no empty-path check.
                FutureTarget bitmapRequest = Glide.with(context).as(Drawable.class).load((String) source).apply(glideRequest).submit();
                Drawable drawable = null;
                try {
                    drawable = (Drawable) bitmapRequest.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                return drawable;
            }
            case 2: {
                // These are the same steps as mode 0, but the result is decoded as a Drawable
                // rather than a Bitmap.
                GlideRequest glideRequest = (GlideRequest) GlideRequest.create().override(width, height);
                String path = (String) source;
                Drawable drawable = null;
                FutureTarget bitmapRequest = !TextUtils.isEmpty(path) ? Glide.with(context).as(Drawable.class).load(path).apply(glideRequest).submit() : Glide.with(context).as(Drawable.class).load((String) null).apply(glideRequest).submit();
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

package background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.ExecutionException;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.SlotState;
import request.GlideRequest;

/**
 * Loads an editor background (from uri when set, else from path: a file, content Uri or asset
 * Uri) at most 1500 px wide, blurred when radius is above 0. The drawable goes to the request's
 * callback, the background layer.
 */
public final class BackgroundLoader extends SlotState {
    public Context context;
    public String imageType;
    public String path;
    public Uri uri;
    public int radius;
    public boolean customImage;

    public BackgroundLoader(DeserializeContext deserializeContext) {
        super(deserializeContext);
    }

    public BackgroundLoader(Context context, String imageType, String path, int radius, boolean customImage) {
        super(null);
        this.context = context;
        this.imageType = imageType;
        this.path = path;
        this.radius = radius;
        this.customImage = customImage;
    }

    /** Blocks on Glide, so it must run off the main thread. A failed load returns null. */
    @Override
    public Drawable load() {
        Object model = uri != null ? uri : (TextUtils.isEmpty(path) ? null : path);
        if (context == null || model == null) {
            return null;
        }
        GlideRequest options = (GlideRequest) GlideRequest.create().override(1500, 1500);
        FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(model).apply(options).submit();
        Bitmap bitmap;
        try {
            bitmap = target.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (radius > 0) {
            bitmap = blur(bitmap, radius);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A soft blur: the image is shrunk by the radius and scaled back up with filtering. */
    private static Bitmap blur(Bitmap source, int radius) {
        int factor = Math.max(2, radius);
        int width = Math.max(1, source.getWidth() / factor);
        int height = Math.max(1, source.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}

/*
 * Shrinks bitmaps in Glide loads so their longer side fits maxSize, and identifies each instance
 * by maxSize alone. equals, hashCode and the disk cache key all depend only on that value, so
 * instances with the same limit match the same cached result while different limits get separate
 * entries.
 */
package editor.loader;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that scales a bitmap down, keeping its aspect ratio, until its longer side
 * is at most maxSize px. Smaller bitmaps are returned unchanged.
 */
public final class MaxSizeTransformation extends BitmapTransformation {
    /**
     * ID and its UTF-8 bytes are combined with maxSize in hashCode and in the disk cache key.
     */
    private static final String ID = "editor.loader.MaxSizeTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public final int maxSize;

    public MaxSizeTransformation(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int longer = Math.max(width, height);
        // The requested outWidth and outHeight are not used, and a maxSize of zero or less turns
        // scaling off.
        if (maxSize <= 0 || longer <= maxSize) {
            return toTransform;
        }
        // For 4000x3000 with maxSize 1000, scale is 0.25, giving 1000x750. Math.max keeps each
        // side at least 1 px, so 5000x1 becomes 1000x1 rather than 1000x0.
        float scale = maxSize / (float) longer;
        return Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaxSizeTransformation && ((MaxSizeTransformation) o).maxSize == maxSize;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + maxSize;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(Integer.toString(maxSize).getBytes(Charset.forName("UTF-8")));
    }
}

package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.edit.EditHistory;

/**
 * The crop page's state: the image being cropped (the history's bitmap), the crop chosen on it and
 * the part of the bitmap shown (bitmapRect, in bitmap pixels). A press on the image (TouchHandler)
 * saves the crop and shows the whole bitmap; reloadBitmap() shows the saved crop again.
 */
public class CropController {
    /** Told when the part of the bitmap shown changes. */
    public interface ChangeListener {
        void notifyChanged(RectF from, RectF to, boolean animate);
    }

    /** Holds the listener that moves the crop view to a new rect. */
    public static final class TransformHelper {
        public ChangeListener listener;
    }

    /** Set while the uncropped bitmap is shown for a compare. */
    public boolean isLoading;
    public EditHistory history;
    public Bitmap sourceBitmap;
    public TransformHelper transformHelper = new TransformHelper();
    /** The crop in effect when a compare started. */
    public final RectF savedTransform = new RectF();
    /** The crop chosen on the bitmap, in bitmap pixels. */
    public final RectF currentTransform = new RectF();
    /** The part of the bitmap shown, in bitmap pixels. */
    public final RectF bitmapRect = new RectF();
    /** The view that draws the crop frame, redrawn on every change. */
    public CropControllerView view;

    public CropController(EditHistory history, CropControllerView view) {
        this.history = history;
        this.view = view;
        if (history != null) {
            sourceBitmap = history.bitmap;
        }
    }

    public void onChanged() {
        if (view != null) {
            view.invalidate();
        }
    }

    /** Ends a compare: the bitmap is read from the history again and the saved crop is shown. */
    public void reloadBitmap() {
        isLoading = false;
        if (history != null) {
            sourceBitmap = history.bitmap;
        }
        if (sourceBitmap != null && !savedTransform.isEmpty()) {
            RectF from = new RectF(bitmapRect);
            currentTransform.set(savedTransform);
            bitmapRect.set(savedTransform);
            if (transformHelper != null && transformHelper.listener != null) {
                transformHelper.listener.notifyChanged(from, bitmapRect, false);
            }
        }
        onChanged();
    }
}

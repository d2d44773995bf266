// The image buffer of the editor save pipeline of EditorHandler kind 0: it holds the bitmap the
// final pass made (PhotoEditorActivity.saveImage). For a layout (non-single) save it is the
// rebuilt document's change listener and composes that document once its cells, places, free
// pictures, splicing images, poster, free background and cover pictures and stickers have their images.
package document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;

import app.camera.gesture.ChangeListener;
import app.camera.gesture.Layer;
import app.editor2.EditorDocument;
import app.crop.StickerElement;
import editor.layer.CollageLayer;
import editor.layer.EditorHost;
import editor.layer.FreeBackgroundLayer;
import editor.layer.PosterBackgroundLayer;
import editor.layer.SplicingCoverLayer;
import app.crop.PhotoLayer;
import editor.layer.FreeEffectSplicingLayer;
import editor.layer.PosterLayer;
import editor.layer.StickerLayer;

public class ImageBuffer implements ChangeListener {
    public Bitmap sourceBitmap;
    /** The document rebuilt for the final pass (what 1), and the save worker told (what 2) once it is composed. */
    public EditorDocument document;
    public Handler target;

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    /** Lays the rebuilt document out in its saved bounds, before its images are loaded. */
    public void attach() {
        if (document == null) return;
        RectF bounds = new RectF(document.boundsLeft, document.boundsTop, document.boundsRight, document.boundsBottom);
        document.setRects(bounds, new RectF(bounds), new RectF(bounds), false);
    }

    /** Cells get their images on the loaders' threads, stickers on the main thread: one call at a time sees them all. */
    @Override
    public synchronized void onChanged() {
        if (document == null || sourceBitmap != null) return;
        for (Layer layer : document.filterList.elements) {
            if (layer instanceof CollageLayer
                    && ((CollageLayer) layer).getFrames().size() < ((CollageLayer) layer).elements.size()) return;
            if (layer instanceof EditorHost) {
                for (Object image : ((EditorHost) layer).elements) if (((PhotoLayer) image).bitmap == null) return;
            }
            if (layer instanceof PosterBackgroundLayer && ((PosterBackgroundLayer) layer).drawable == null) return;
            if (layer instanceof FreeBackgroundLayer && !((FreeBackgroundLayer) layer).showColor
                    && ((FreeBackgroundLayer) layer).drawable == null) return;
            if (layer instanceof SplicingCoverLayer && ((SplicingCoverLayer) layer).coverDrawable == null) return;
            if (layer instanceof PosterLayer
                    && ((PosterLayer) layer).collectResults().size() < ((PosterLayer) layer).elements.size()) return;
            if (layer instanceof FreeEffectSplicingLayer
                    && ((FreeEffectSplicingLayer) layer).collectOutputs().size() < ((FreeEffectSplicingLayer) layer).elements.size()) return;
            if (layer instanceof StickerLayer) {
                for (Object sticker : ((StickerLayer) layer).children) if (((StickerElement) sticker).drawable == null) return;
            }
        }
        RectF bounds = document.layerRect;
        sourceBitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sourceBitmap);
        canvas.translate(-bounds.left, -bounds.top);
        for (Layer layer : document.filterList.elements) layer.draw(canvas);
        target.obtainMessage(2).sendToTarget();
    }

    public void release() {
    }
}

package editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.crop.PhotoLayer;
import app.editor2.EditorDocument;
import app.editor2.EditorPageController;
import app.layout2.Layout2;

/**
 * The splicing layer (saved as "SplicingLayer"): one PhotoLayer per image, stacked down the page
 * in the order of the layout's path shapes.
 */
public final class EditorHost extends BaseCanvasLayer {
    public final ArrayList history = new ArrayList();
    public final ArrayList uris = new ArrayList();
    public ArrayList elements = new ArrayList();
    public Layout2 layout;
    public boolean useTemplates;
    public boolean active = true;
    public float lastTopPadding;
    public float lastBottomHeight;
    /** The activity's splicing listener. */
    public Object listener;
    public int mode;
    public int loadedCount;
    public EditorPageController pageController;
    public boolean suspended, forceRefresh, loading;
    public float offsetY;
    public final RectF viewBounds = new RectF();

    public EditorHost(Context context, EditorDocument document) {
        super(context, document);
    }

    public final void applyLayout(Layout2 layout, boolean keepElements) {
        this.layout = layout;
        if (!keepElements) {
            this.elements.clear();
        }
        onChanged();
    }

    /** The top of the image at index: the header plus the scaled heights of the images above it. */
    public final float computeOffsetY(int index, boolean all) {
        float scale = (this.layout != null && this.layout.width > 0) ? this.viewBounds.width() / this.layout.width : 1.0F;
        float offset = this.layout != null ? this.layout.topHeight * scale : 0.0F;
        for (Object element : this.elements) {
            PhotoLayer layer = (PhotoLayer) element;
            if ((all || layer.index < index) && layer.bitmapWidth > 0) {
                offset += layer.bitmapHeight * (this.viewBounds.width() / layer.bitmapWidth) + layer.paddingTop * scale;
            }
        }
        return offset;
    }

    public final void clearSelection() {
        for (Object element : this.elements) {
            ((PhotoLayer) element).setState(32);
        }
        onChanged();
    }

    /** The current layout and image order, to restore with the activity's applyLayoutState. */
    public final Object getLayoutState() {
        return new Object[]{this.layout, new ArrayList(this.uris)};
    }

    @Override
    public final boolean updateBounds(RectF bounds, RectF visibleBounds, RectF contentBounds, boolean enabled) {
        this.viewBounds.set(bounds);
        return super.updateBounds(bounds, visibleBounds, contentBounds, enabled);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (int i = this.elements.size() - 1; i >= 0 && !handled; i--) {
            handled = ((PhotoLayer) this.elements.get(i)).onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public final void draw(Canvas canvas) {
        for (Object element : this.elements) {
            ((PhotoLayer) element).draw(canvas);
        }
    }
}

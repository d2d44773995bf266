/*
 * Carries the photo editor's callbacks into the PhotoEditorActivity it is built with, reading and
 * writing that activity's fields directly instead of keeping state of its own. Pen and brush-reset
 * calls reach the single-image layer. applySticker and addShapeView switch the placement fragment
 * and shape view around the current image layer. The text setters change the element selected in
 * the current LayerManager layer, writing each value both to the element's style record and to its
 * live field or Paint, then calling refresh. Process lists come from the current processor, else
 * from the one the processing service handed over on connection.
 */
package app.editor2;

import android.content.Intent;
import android.graphics.RectF;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.PanelFragment;
import com.fenvaro.lib.photos.editor.view.PlacementInfo;
import com.fenvaro.lib.photos.editor.widget.EditorStateListener;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;

import app.camera.gesture.Layer;
import app.crop.ImageLayerView;
import app.crop.TextElement;
import editor.action.ActionCallback;
import editor.layer.CollageLayer;
import editor.layer.LayerManager;
import editor.layer.SingleImageLayer;
import editor.ImageProcessor;
import options.ApplyOptions;

import java.util.ArrayList;
import java.util.List;

public final class EditorActionListener implements EditorStateListener, ActionCallback {
    public final PhotoEditorActivity activity;

    public EditorActionListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Required by one of the implemented interfaces; a call changes nothing.
     */
    @Override
    public void noOp() {
        // Intentionally empty.
    }

    /**
     * Keeps the layer's radius at half the width, so a width of 20 gives a radius of 10, and gives
     * the clear paint the same width. fullEffect is the opposite of isDrawing, and onChanged lets
     * the layer react. Without a single-image layer nothing happens.
     */
    public void setPenSize(float strokeWidth, boolean isDrawing) {
        SingleImageLayer singleImageLayer = this.activity.singleImageLayer;
        if (singleImageLayer != null) {
            singleImageLayer.strokeWidth = strokeWidth;
            singleImageLayer.strokeRadius = strokeWidth / 2;
            singleImageLayer.clearPaint.setStrokeWidth(strokeWidth);
            this.activity.singleImageLayer.fullEffect = !isDrawing;
            this.activity.singleImageLayer.onChanged();
        }
    }

    @Override
    public void goHome() {
        // Reports onBackPressed as the type with key_go_home false; the result is set before
        // finish so that it goes back with the closing activity.
        Intent intent = new Intent();
        intent.putExtra("key_go_home", false);
        intent.putExtra("key_go_home_type", "onBackPressed");
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    /**
     * The white-balance flag is set, the layers hidden and the editor view's white-balance mode
     * turned off. Any single-image layer then gets a blur radius of 10, reset(true) and
     * clearEffect, in that order.
     */
    public void resetBrushState() {
        this.activity.whiteBalanceOn = true;
        this.activity.setLayersVisible(false);
        EditorView editorView = this.activity.editorView;
        if (editorView != null) {
            editorView.setWBalanceMode(false);
        }
        SingleImageLayer layer = this.activity.singleImageLayer;
        if (layer != null) {
            layer.setBlurRadius(10.0f);
            this.activity.singleImageLayer.reset(true);
            this.activity.singleImageLayer.clearEffect();
        }
    }

    /**
     * Makes imageLayerView the current image layer, gives it the stroke color from a resource and
     * saves its rotation before any branch, so these hold in every case. Then, while busy or with
     * a picker active, it only takes down the placement fragment or the collage selection;
     * otherwise isRation true opens the placement fragment and false closes it.
     */
    public void applySticker(final ImageLayerView imageLayerView, boolean isRation) {
        this.activity.pendingView = null;
        this.activity.currentImageLayer = imageLayerView;
        // The overlay may be gone: a splicing cover text's edit takes it away (SplicingCoverLayer, whose tap allows for none).
        if (this.activity.overlayView != null)
            this.activity.overlayView.setVisibility(View.GONE);
        imageLayerView.strokeColor = this.activity.getResources().getColor(2131099932);
        imageLayerView.notifyChanged();
        this.activity.savedRotation = imageLayerView.rotation;
        // With isRation false the placement fragment is removed and its reference cleared; with
        // the picker active and isRation true the collage selection is reset instead. Every path
        // here returns without opening a panel or touching the progress view.
        if (this.activity.busy || this.activity.pickerActive) {
            if (!isRation) {
                PlacementInfo placementInfo = this.activity.placementInfo;
                if (placementInfo != null) {
                    this.activity.removeFragmentAnimated(placementInfo);
                    CollageLayer collageLayer = this.activity.collageLayer;
                    if (collageLayer != null) {
                        collageLayer.resetSelection();
                    }
                    this.activity.placementInfo = null;
                }
            }
            if (this.activity.pickerActive && isRation) {
                CollageLayer collageLayer2 = this.activity.collageLayer;
                if (collageLayer2 != null) {
                    collageLayer2.resetSelection();
                    return;
                }
                return;
            }
            return;
        }
        // The sticker panel is marked open and animated only when animation is enabled; other
        // panels are closed before the placement fragment is shown.
        if (isRation) {
            if (this.activity.animateEnabled) {
                this.activity.stickerPanelOpen = true;
                this.activity.animateStickerPanel(false);
            }
            PanelFragment panelFragment = this.activity.panel;
            if (panelFragment != null) {
                panelFragment.close();
            }
            PhotoEditorActivity.hidePanels(this.activity);
            // A fragment kept from an earlier call is only made current again; a new one is built
            // and shown only when the field is null.
            PlacementInfo placementInfo3 = this.activity.placementInfo;
            if (placementInfo3 == null) {
                PhotoEditorActivity photoEditorActivity = this.activity;
                PlacementInfo placementInfo2 = new PlacementInfo();
                photoEditorActivity.placementInfo = placementInfo2;
                photoEditorActivity.showFragment(placementInfo2);
            } else {
                this.activity.currentFragment = placementInfo3;
            }
            CollageLayer collageLayer3 = this.activity.collageLayer;
            // A swap is tried only in swap mode with a connected processing service, using the
            // element that service holds; swapElements reports whether it swapped.
            if (collageLayer3 != null && collageLayer3.swapMode) {
                ProcessingService processingService = this.activity.processingService;
                if (processingService != null && collageLayer3.swapElements(processingService.element)) {
                    this.activity.progressView.setVisibility(View.VISIBLE);
                }
            }
            this.activity.progressView.setVisibility(View.GONE);
            return;
        }
        // The sticker panel is animated shut and the placement fragment removed. Clearing
        // placementInfo makes the next opening call build a fresh fragment.
        if (this.activity.animateEnabled) {
            this.activity.stickerPanelOpen = false;
            this.activity.animateStickerPanel(true);
        }
        PlacementInfo placementInfo4 = this.activity.placementInfo;
        if (placementInfo4 != null) {
            this.activity.removeFragmentAnimated(placementInfo4);
            CollageLayer collageLayer5 = this.activity.collageLayer;
            if (collageLayer5 != null) {
                collageLayer5.resetSelection();
            }
            this.activity.placementInfo = null;
        }
    }

    /**
     * touchActive is set before any check, so it stays true even when no view is made. Nothing is
     * created without a current layer or editor view, while a shape view already exists, or while
     * touch is locked.
     */
    public void addShapeView(MotionEvent motionEvent) {
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        this.activity.touchActive = true;
        final ImageLayerView imageLayerView = this.activity.currentImageLayer;
        if (imageLayerView == null || this.activity.shapeView != null || this.activity.isTouchLocked) {
            return;
        }
        RectF rectF = imageLayerView.viewBounds;
        if (this.activity.editorView == null) {
            return;
        }
        // Distance from the touch to the bounds' bottom edge; past half the height, half the
        // height is taken off. For a height of 400, a distance of 300 gives shapeTop = editor top
        // + topOffset + 100, while 150 gives + 150.
        float bottom = rectF.bottom - motionEvent.getY();
        if (bottom > rectF.height() / 2.0f) {
            this.activity.shapeTop = (this.activity.editorView.getTop() + this.activity.topOffset + bottom) - (rectF.height() / 2.0f);
        } else {
            this.activity.shapeTop = this.activity.editorView.getTop() + this.activity.topOffset + bottom;
        }
        // rawY minus getY is the screen y of the touched view's origin, so y is the screen y of
        // the bounds' center; x and width do the same across, width holding the center x. For rawX
        // 500, getX 200, left 50 and width 400 the center x is 300 + 50 + 200 = 550.
        float top = rawY - motionEvent.getY();
        float y = (rectF.height() / 2.0f) + (top + rectF.top);
        float x = (rawX - motionEvent.getX()) + rectF.left;
        float width = (rectF.width() / 2.0f) + x;
        PhotoEditorActivity photoEditorActivity = this.activity;
        photoEditorActivity.shapeView = new ShapeView(photoEditorActivity, rectF, width, y, photoEditorActivity.topOffset);
        ShapeView shapeView = this.activity.shapeView;
        shapeView.setBitmap(this.activity.currentImageLayer.item.bitmap);
        shapeView.start();
        this.activity.shapeView.show();
    }

    /**
     * Does nothing unless the current layer is a LayerManager with a selected element, as in every
     * text setter below. Visibility follows the existing brush width, so a color alone shows no
     * brush of width 0.
     */
    public void setBrushColor(int color) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                textElement.style.brushColor = color;
                textElement.brushVisible = textElement.brushWidth != 0.0f;
                textElement.brushColor = color;
                textElement.brushPaint.setColor(color);
                textElement.refresh();
            }
        }
    }

    /**
     * The width is stored before visibility is derived from it, so 0 hides the brush and any other
     * width shows it.
     */
    public void setBrushSize(int widthDp) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                float f = (float) widthDp;
                textElement.style.brushSize = f;
                textElement.brushWidth = f;
                textElement.brushPaint.setStrokeWidth(f);
                textElement.brushVisible = textElement.brushWidth != 0.0f;
                textElement.refresh();
            }
        }
    }

    public void setTextColor(int color) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                textElement.style.textColor = color;
                textElement.textColor = color;
                textElement.textPaint.setColor(color);
                textElement.refresh();
            }
        }
    }

    /**
     * The color is always recorded in the style but applied only when the element has text.
     * setAlpha follows setColor because setColor also replaces the paint's alpha with the color's;
     * the element's backgroundAlpha is put back.
     */
    public void setTextBackgroundColor(int color) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                textElement.style.backgroundColor = color;
                if (textElement.text.length() > 0) {
                    textElement.backgroundVisible = true;
                    textElement.backgroundColorValue = color;
                    textElement.backgroundPaint.setColor(color);
                    textElement.backgroundPaint.setAlpha(textElement.backgroundAlpha);
                    textElement.refresh();
                }
            }
        }
    }

    /**
     * ALIGN_NORMAL, ALIGN_CENTER and ALIGN_OPPOSITE map to left, center and right; any other value
     * leaves alignName as it was.
     */
    public void setTextAlignment(Layout.Alignment alignment) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                textElement.style.alignment = alignment;
                textElement.alignment = alignment;
                switch (alignment) {
                    case ALIGN_NORMAL:
                        textElement.alignName = "left";
                        break;
                    case ALIGN_CENTER:
                        textElement.alignName = "center";
                        break;
                    case ALIGN_OPPOSITE:
                        textElement.alignName = "right";
                        break;
                    default:
                        break;
                }
                textElement.refresh();
            }
        }
    }

    /** The image processor of the current image: the one in use, else the service's. */
    private ImageProcessor processor() {
        return activity.currentProcessor != null ? activity.currentProcessor : activity.imageProcessor;
    }

    /** Every edit the processor keeps, to render again; empty without a processor. */
    public List<?> currentProcessList() {
        ImageProcessor processor = processor();
        if (processor == null) {
            return new ArrayList<>();
        }
        // No new edits and reset false, so only the kept edits come back.
        return processor.process(new ArrayList<>(), new ApplyOptions(false, false));
    }

    /** Adds the given edits to the kept ones (after dropping those when reset) and answers all of them. */
    public List<?> buildProcessList(List<?> edits, boolean reset) {
        ImageProcessor processor = processor();
        if (processor == null) {
            // Without a processor the answer is a new list copied from edits, not the caller's own
            // list.
            return new ArrayList<>(edits);
        }
        return processor.process(edits, new ApplyOptions(false, reset));
    }

    /** The corner radius of the selected text's background, recorded in its style too. */
    public void setBackgroundRadius(int radius) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                textElement.style.backgroundRadius = radius;
                textElement.backgroundRadius = radius;
                textElement.refresh();
            }
        }
    }

    /** Single (1) or double (2) line text for the selected text; the text is laid out again. */
    public void setLineMode(int mode) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                textElement.style.lineMode = mode;
                textElement.dirty.set(true);
                textElement.refresh();
            }
        }
    }

    public void setTextOutlineColor(int color) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                textElement.style.outlineColor = color;
                textElement.outlineColor = color;
                // Both the outline and the general dirty flags are set before refresh runs.
                textElement.outlineDirty.set(true);
                textElement.dirty.set(true);
                textElement.refresh();
            }
        }
    }

    /**
     * Turns the shadow on and reapplies the text paint's shadow layer with the element's current
     * radius and offsets and the new color.
     */
    public void setShadowColor(int color) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                textElement.style.shadowColor = color;
                textElement.shadowEnabled = true;
                textElement.shadowColor = color;
                textElement.textPaint.setShadowLayer(textElement.shadowRadius, textElement.shadowDx, textElement.shadowDy, color);
                textElement.refresh();
            }
        }
    }

    /**
     * The style keeps the blur value, while the paint gets it as a doubled x offset with the
     * radius unchanged: a blur of 5 gives shadowDx 10. updateShadow runs after the paint change.
     */
    public void setShadowBlur(int blur) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                float f = (float) blur;
                textElement.style.shadowBlur = f;
                textElement.shadowEnabled = true;
                textElement.shadowDx = f * 2.0f;
                textElement.textPaint.setShadowLayer(textElement.shadowRadius, textElement.shadowDx, textElement.shadowDy, textElement.shadowColor);
                textElement.updateShadow();
                textElement.refresh();
            }
        }
    }

    /**
     * The offset is doubled before it reaches the paint, so 3 gives shadowDy 6; x offset, radius
     * and color stay as they are.
     */
    public void setShadowOffsetY(int offsetDp) {
        Layer layer = this.activity.layerHolder.currentLayer;
        if (layer instanceof LayerManager) {
            TextElement textElement = ((LayerManager) layer).getSelectedElement();
            if (textElement != null) {
                float f = (float) offsetDp;
                textElement.style.shadowOffsetY = f;
                textElement.shadowEnabled = true;
                textElement.shadowDy = f * 2.0f;
                textElement.textPaint.setShadowLayer(textElement.shadowRadius, textElement.shadowDx, textElement.shadowDy, textElement.shadowColor);
                textElement.updateShadow();
                textElement.refresh();
            }
        }
    }
}

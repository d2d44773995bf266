/*
 * Keeps a set of image layers laid out freely over a splicing layout and turns them into preview
 * load requests, final processing requests and a JSON record. applySplicingData pairs each element
 * with the ImageInfo at the same index and rebuilds its geometry from that info's scale. The first
 * layout or updateBounds call returns true once when a preview is still wanted, and createRenderer
 * then builds the preview requests and clears that need. A tap on a picture moves it to the end of
 * elements, rebuilds elementIds from the new order, and opens or closes the free-effect tool
 * fragment on the editor activity.
 */
package editor.layer;

import options.ApplyOptions;

import app.camera.gesture.BaseLayer;
import app.camera.gesture.DeserializeContext;
import app.camera.gesture.FilterRequest;
import app.camera.gesture.LayerElements;
import app.crop.ImageLayer;
import app.crop.LayerCallbacks;
import app.crop.TransformableView;
import app.edit.ElementOutput;
import app.editor2.EditorUiHelper;
import gallery.transform.MirrorMode;
import android.view.GestureDetector;
import host.EditMode;
import splicing.ImageInfo;
import splicing.SplicingData;
import elements.ElementItem;
import util.ranges.CollectionUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.BottomPanel;
import com.fenvaro.lib.photos.editor.view.FreeEffectToolFragment;
import com.fenvaro.lib.photos.editor.view.MenuPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FreeEffectSplicingLayer extends LayerGroup implements GestureDetector.OnGestureListener {

    /**
     * Image URIs of elements in list order; onSingleTapUp clears and refills it after reordering,
     * so it follows the same order as elements.
     */
    public final ArrayList elementIds = new ArrayList();
    /**
     * Set by whichever of layout or updateBounds runs first; from then on both return false.
     */
    public boolean initialTouchDone = false;
    /**
     * Cleared by createRenderer, so once the preview requests are built the one-shot check in
     * layout and updateBounds can no longer return true.
     */
    public boolean needsPreview = true;
    /**
     * Assigned by applySplicingData; serialize calls into it without a null check, so it must be
     * set before serializing.
     */
    public SplicingData splicingData;
    /**
     * ImageLayer entries; this order is the order of requests, outputs and the serialized
     * FreeElement array.
     */
    public final ArrayList elements = new ArrayList();
    /**
     * Preset list handed to every preview load request in createRenderer; createTasks uses the
     * caller's list instead.
     */
    public final ArrayList bindings = new ArrayList();

    public FreeEffectSplicingLayer(Context context, BaseLayer baseLayer) {
        super(context, baseLayer);
        this.touchHandled = true;
    }

    /** The editor's callback, which a tap on a picture tells (it selects the picture and opens its page). */
    public final void setListener(EditorUiHelper listener) {
        setEditorCallback(listener);
    }

    public final int getThemeResId() {
        // style resource id
        return 2132017547;
    }

    /**
     * Stops at the first child whose state is 8, the same state refreshElements moves to 32; a
     * null or empty child list gives false.
     */
    public final boolean hasCompletedElement() {
        ArrayList childrenList = this.children;
        if (childrenList != null) {
            Iterator it = childrenList.iterator();
            while (it.hasNext()) {
                if (((LayerCallbacks) it.next()).getState() == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean layout(float x, float y, Matrix matrix, boolean flag) {
        // The group lays out first; the return value only reports the one-shot preview request.
        super.layout(x, y, matrix, flag);
        boolean result = false;
        // Only the first call can return true; with needsPreview true and three elements it
        // returns true once, then false on every later call whatever the element count becomes.
        if (!this.initialTouchDone) {
            this.initialTouchDone = true;
            if (this.needsPreview && this.elements.size() > 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final ElementItem createRenderer() {
        this.needsPreview = false;
        LayerElements task = new LayerElements(DeserializeContext.Preview);
        Iterator it = this.elements.iterator();
        while (it.hasNext()) {
            ImageLayer imageLayerView = (ImageLayer) it.next();
            FilterRequest loadRequest = new FilterRequest(DeserializeContext.Preview, 1);
            loadRequest.sourceUri = imageLayerView.imageUri;
            // Loaded in the box the save's rebuild loads it in (ImageLayer.parseParams), as the
            // picture's size is its bitmap's times its Scale and the save keeps the live matrix.
            loadRequest.cropEnabled = true;
            imageLayerView.needsLoad = true;
            loadRequest.setPresets(this.bindings);
            loadRequest.owner = imageLayerView;
            task.add(loadRequest);
        }
        return task;
    }

    /**
     * For element i it reads imageInfos.get(i), so imageInfos needs at least as many entries as
     * elements; a null argument only stores null and touches no element.
     */
    public final void applySplicingData(SplicingData splicingData) {
        this.splicingData = splicingData;
        if (splicingData != null) {
            ArrayList elementList = this.elements;
            if (elementList != null) {
                ArrayList imageInfos = splicingData.imageInfos;
                for (int i = 0; i < elementList.size(); i++) {
                    ImageInfo imageInfo = (ImageInfo) imageInfos.get(i);
                    // Writes the slot back into the info, so each ImageInfo records the position
                    // of the element it is attached to.
                    imageInfo.index = i;
                    ImageLayer imageLayer = (ImageLayer) elementList.get(i);
                    imageLayer.stickerInfo = imageInfo;
                    imageLayer.mirrorMode = MirrorMode.NONE;
                    // An element without a bitmap still gets its info and a cleared mirror mode
                    // but keeps its old geometry.
                    if (imageLayer.bitmap != null) {
                        float baseScale = imageLayer.initialScale;
                        // Example: initialScale 0.5 and info scale 2 give 1.0, so a 400x300 bitmap
                        // keeps bounds 0,0,400,300; a combined 0.5 gives bounds 100,75,300,225,
                        // centred on 200,150.
                        float scale = imageInfo.scale * baseScale;
                        RectF bitmapRect = new RectF(0.0f, 0.0f, imageLayer.bitmap.getWidth(), imageLayer.bitmap.getHeight());
                        // Only elements not restored from JSON lose their translation, rotation,
                        // bounds, matrix and scale; restored ones keep them and only get the new
                        // transform below.
                        if (!imageLayer.fromJson) {
                            imageLayer.translateX = 0.0f;
                            imageLayer.translateY = 0.0f;
                            imageLayer.degree = 0.0f;
                            imageLayer.boundsRect.set(0.0f, 0.0f, 0.0f, 0.0f);
                            imageLayer.matrix.reset();
                            imageLayer.scaleX = 1.0f;
                            imageLayer.scaleY = 1.0f;
                        }
                        Matrix matrix = new Matrix();
                        imageLayer.bounds = new RectF();
                        // Scaling about the bitmap centre keeps the centre fixed, so bounds grows
                        // or shrinks evenly on every side.
                        matrix.postScale(scale, scale, bitmapRect.centerX(), bitmapRect.centerY());
                        matrix.mapRect(imageLayer.bounds, bitmapRect);
                        imageLayer.transform.set(matrix);
                        imageLayer.pendingParams = imageLayer.stickerInfo;
                        imageLayer.ensureTransformReady();
                        imageLayer.invalidateAll();
                    }
                }
            }
        }
    }

    @Override
    public final List createTasks(List list, ApplyOptions homeOptions) {
        ArrayList tasks = new ArrayList();
        ArrayList elementList = this.elements;
        for (int i = 0; i < elementList.size(); i++) {
            ImageLayer imageLayerView = (ImageLayer) elementList.get(i);
            FilterRequest process = new FilterRequest(DeserializeContext.Preview, 2);
            process.sourceUri = imageLayerView.imageUri;
            process.mode = homeOptions.mode;
            process.setPresets(list);
            process.owner = imageLayerView;
            tasks.add(process);
        }
        return tasks;
    }

    /**
     * Skips elements whose loadedImage is null, so the result can be shorter than elements, and
     * its indexes need not match those of elements.
     */
    public final List collectOutputs() {
        ArrayList outputs = new ArrayList();
        Iterator it = this.elements.iterator();
        while (it.hasNext()) {
            ElementOutput elementOutput = ((ImageLayer) it.next()).loadedImage;
            if (elementOutput != null) {
                outputs.add(elementOutput);
            }
        }
        return outputs;
    }

    @Override
    public final List process(List list, boolean flag) {
        return null;
    }

    public final void onMotionEvent(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        this.suppressed = true;
        // activeChild is read after the super call, so it is whatever child the group holds once
        // super has handled the tap; result then decides whether the tool fragment opens or
        // closes.
        boolean result = super.onSingleTapUp(motionEvent);
        TransformableView transformableView = this.activeChild;
        EditorUiHelper editorUiHelper = this.editorCallback;
        // Without an editor callback only bringToFront below runs.
        if (editorUiHelper != null) {
            PhotoEditorActivity editorActivity = editorUiHelper.activity;
            editorActivity.pendingLayer = null;
            // Selection only happens when allowAction(200) passes and the activity is in Free
            // mode; otherwise the branch at the end refreshes the elements.
            if (CollectionUtils.allowAction(200) && editorActivity.editMode == EditMode.Free) {
                // skipNextTap swallows exactly one tap: it is cleared and elements are refreshed
                // instead of selecting anything.
                if (editorActivity.skipNextTap) {
                    editorActivity.skipNextTap = false;
                    FreeEffectSplicingLayer layerView = editorActivity.freeEffectLayer;
                    if (layerView != null) {
                        layerView.refreshElements();
                    }
                } else {
                    editorActivity.selectedImageLayer = (ImageLayer) transformableView;
                    FreeEffectSplicingLayer layerImpl = editorActivity.freeEffectLayer;
                    if (layerImpl != null) {
                        ArrayList elements = layerImpl.elements;
                        if (elements != null && elements.size() > 0) {
                            // move the tapped element to the end of the list
                            int i = 0;
                            ImageLayer imageLayerView = null;
                            // Linear search by identity; if the tapped view is not in the list, i
                            // is reset to 0 but nothing is removed. Example: A,B,C with B tapped
                            // gives A,C,B and ids uriA,uriC,uriB.
                            while (true) {
                                if (i >= elements.size()) {
                                    i = 0;
                                    break;
                                } else if (transformableView == elements.get(i)) {
                                    imageLayerView = (ImageLayer) elements.get(i);
                                    break;
                                } else {
                                    i++;
                                }
                            }
                            if (imageLayerView != null) {
                                elements.remove(i);
                                elements.add(imageLayerView);
                            }
                            // Rebuilt even when the tapped view was not found, so ids always match
                            // the current element order.
                            ArrayList ids = layerImpl.elementIds;
                            if (ids != null) {
                                ids.clear();
                                Iterator it = elements.iterator();
                                while (it.hasNext()) {
                                    ids.add(((ImageLayer) it.next()).imageUri);
                                }
                            }
                        }
                    }
                    if (editorActivity.stickerPanelVisible) {
                        editorActivity.stickerPanelVisible = false;
                        editorActivity.animateStickerPanel(false);
                    }
                    // With a tool or sub panel already shown, a tap whose result is false closes
                    // the fragment, and a true result leaves the panels as they are.
                    if (editorActivity.toolPanelShown || editorActivity.subPanelShown) {
                        if (!result) {
                            FreeEffectToolFragment freeEffectToolFragment = editorActivity.freeEffectToolFragment;
                            if (freeEffectToolFragment != null) {
                                editorActivity.removeFragmentAnimated(freeEffectToolFragment);
                                editorActivity.freeEffectToolFragment = null;
                            }
                        }
                    } else if (result) {
                        FreeEffectToolFragment freeEffectToolFragment2 = editorActivity.freeEffectToolFragment;
                        if (freeEffectToolFragment2 == null) {
                            MenuPanel menuPanel = editorActivity.menuPanel;
                            if (menuPanel != null) {
                                menuPanel.hidePending = true;
                            }
                            PhotoEditorActivity.resetToolPanels(editorActivity);
                            BottomPanel bottomPanel = editorActivity.bottomPanel;
                            if (bottomPanel != null) {
                                bottomPanel.dismissPanel();
                            }
                            FreeEffectToolFragment freeEffectToolFragment3 = new FreeEffectToolFragment();
                            editorActivity.freeEffectToolFragment = freeEffectToolFragment3;
                            editorActivity.showFragment(freeEffectToolFragment3);
                        } else {
                            editorActivity.pendingFragment = freeEffectToolFragment2;
                        }
                        editorActivity.toolbarView.setVisibility(8);
                    } else {
                        // No panel shown and the tap missed: the tool fragment is closed if one
                        // exists.
                        FreeEffectToolFragment freeEffectToolFragment4 = editorActivity.freeEffectToolFragment;
                        if (freeEffectToolFragment4 != null) {
                            editorActivity.removeFragmentAnimated(freeEffectToolFragment4);
                            editorActivity.freeEffectToolFragment = null;
                        }
                    }
                }
            } else {
                FreeEffectSplicingLayer layerView2 = editorActivity.freeEffectLayer;
                // Outside Free mode, or when allowAction refuses, states are only refreshed while
                // no tool fragment is open.
                if (layerView2 != null && editorActivity.freeEffectToolFragment == null) {
                    layerView2.refreshElements();
                }
            }
        }
        if (transformableView != null) {
            // Runs whether or not a callback exists, so the tapped child is raised even when no
            // panel logic ran.
            bringToFront(transformableView);
        }
        return result;
    }

    public final boolean onTouchDrag(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean updateBounds(RectF rect, RectF rect2, RectF rect3, boolean flag) {
        super.updateBounds(rect, rect2, rect3, flag);
        boolean result = false;
        if (!this.initialTouchDone) {
            this.initialTouchDone = true;
            if (this.needsPreview && this.elements.size() > 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("LAYER");
        jsonWriter.value("FreeEffectSplicingLayer");
        this.splicingData.serialize(jsonWriter);
        jsonWriter.name("FreeElement");
        jsonWriter.beginArray();
        Iterator it = this.elements.iterator();
        while (it.hasNext()) {
            ((ImageLayer) it.next()).serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }

    public final void refreshElements() {
        // Every child must be an ImageLayer for the cast; each one in state 8 moves to 32 and is
        // redrawn, and other states are left alone.
        ArrayList childrenList = this.children;
        if (childrenList != null) {
            Iterator it = childrenList.iterator();
            while (it.hasNext()) {
                TransformableView imageLayerView = (ImageLayer) it.next();
                if (imageLayerView.state == 8) {
                    imageLayerView.setState(32);
                    imageLayerView.invalidateAll();
                }
            }
        }
    }
}

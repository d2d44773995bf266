/*
 * Runs the cutout editor's heavy bitmap work off the UI thread for an EditorCutoutView, reading
 * and writing the view's fields directly. Kind 0 renders the manual brush edits into a full-canvas
 * result and may crop or save it; in automatic mode it passes the AI mask to native code instead,
 * and its onPostExecute resets processState and reports to the view's listener. Any other kind
 * builds a lasso mask and runs native lasso processing. On completion it swaps the new mask into
 * cutoutBitmap and clears isLassoRunning. Both kinds finish by invalidating the view.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.fenvaro.cutout.model.CutoutData;

import java.util.ArrayList;

import util.DebounceState;


public final class CutoutAsyncTask extends AsyncTask<String, Void, Object> {
    /**
     * Selects the work in doInBackground and onPostExecute: 0 for the render and save pass, any
     * other value for the lasso pass.
     */
    public final int kind;

    public final EditorCutoutView cutoutView;

    public CutoutAsyncTask(EditorCutoutView view, int kind) {
        super();
        this.kind = kind;
        this.cutoutView = view;
    }


    @Override
    public final Object doInBackground(String... strings) {
        switch (this.kind){
            case 0:
                EditorCutoutView cutoutView = this.cutoutView;
                Bitmap source = cutoutView.sourceBitmap;
                if (source != null) {
                    if (cutoutView.isManualMode) {
                        // The result is drawn into a transparent ARGB_8888 bitmap sized to the
                        // view's canvas rather than to the source, and bitmapMatrix places the
                        // image within it.
                        Bitmap resultCanvasBitmap = Bitmap.createBitmap(cutoutView.canvasWidth, cutoutView.canvasHeight, Bitmap.Config.ARGB_8888);
                        Canvas resultCanvas = new Canvas(resultCanvasBitmap);
                        resultCanvas.drawColor(0);
                        resultCanvas.setDrawFilter(cutoutView.drawFilter);
                        Bitmap newCache;
                        // An existing cutoutBitmap takes precedence as the base layer. Without
                        // one, the AI mask is used when it is enabled and present, and otherwise
                        // the source.
                        if (cutoutView.useAiMask && cutoutView.aiMaskBitmap != null) {
                            newCache = cutoutView.cutoutBitmap != null ? cutoutView.cutoutBitmap : cutoutView.aiMaskBitmap;
                        } else {
                            newCache = cutoutView.cutoutBitmap != null ? cutoutView.cutoutBitmap : cutoutView.sourceBitmap;
                        }
                        // Strokes are painted on a mutable copy, so cutoutBitmap, aiMaskBitmap and
                        // sourceBitmap are never altered by them.
                        Bitmap maskCopy = newCache.copy(newCache.getConfig(), true);
                        cutoutView.maskCanvas = new Canvas(maskCopy);

                        ArrayList<CutoutData> brushPaths = cutoutView.cutoutPaths;
                        // Each stored path sets its blur and stroke width on the shared
                        // brushPaint, but only paths with paintType 1 are drawn, as strokes.
                        for (CutoutData brushPath : brushPaths) {
                            cutoutView.brushPaint.setMaskFilter(new BlurMaskFilter(brushPath.blurRadius, BlurMaskFilter.Blur.NORMAL));
                            int paintType = brushPath.paintType;
                            cutoutView.brushPaint.setStrokeWidth(brushPath.strokeWidth);
                            if (paintType == 1) {
                                cutoutView.brushPaint.setStyle(Paint.Style.STROKE);
                                cutoutView.maskCanvas.drawPath(brushPath.path, cutoutView.brushPaint);
                            }
                        }

                        resultCanvas.drawBitmap(maskCopy, cutoutView.bitmapMatrix, cutoutView.bitmapPaint);
                        // The overlay is drawn inside the layer opened by saveMaskLayer, and that
                        // layer is then closed with restoreToCount.
                        int saveCount = cutoutView.saveMaskLayer(resultCanvas);
                        if (cutoutView.overlayBitmap != null) {
                            resultCanvas.drawBitmap(cutoutView.overlayBitmap, cutoutView.overlayMatrix, cutoutView.overlayPaint);
                        }

                        resultCanvas.restoreToCount(saveCount);
                        if (cutoutView.isManualMode) {
                            // With brush paths, saveType decides the outcome: 4 only crops, 1
                            // builds the result and saves it, 3 crops and saves and keeps the save
                            // result for the listener, and 0 only builds.
                            if (brushPaths.size() > 0) {
                                if (cutoutView.saveType == 4) {
                                    cutoutView.resultBitmap = cutoutView.cropBitmap(resultCanvasBitmap);
                                } else {
                                    Bitmap resultBitmap;
                                    if (cutoutView.saveType == 1) {
                                        resultBitmap = EditorCutoutView.buildResultBitmap(cutoutView, resultCanvasBitmap);
                                        cutoutView.resultBitmap = resultBitmap;
                                        DebounceState.saveBitmap(cutoutView.context, resultBitmap, cutoutView.saveType);
                                    } else if (cutoutView.saveType == 3) {
                                        resultBitmap = cutoutView.cropBitmap(resultCanvasBitmap);
                                        cutoutView.resultBitmap = resultBitmap;
                                        cutoutView.savedResult = DebounceState.saveBitmap(cutoutView.context, resultBitmap, cutoutView.saveType);
                                    } else if (cutoutView.saveType == 0) {
                                        cutoutView.resultBitmap = EditorCutoutView.buildResultBitmap(cutoutView, resultCanvasBitmap);
                                    }
                                }
                            } else {
                                // With no brush paths the rendered canvas is discarded. The result
                                // is the AI mask or the source itself, and only types 1 and 3 save
                                // it.
                                if (cutoutView.useAiMask && cutoutView.aiMaskBitmap != null) {
                                    cutoutView.resultBitmap = cutoutView.aiMaskBitmap;
                                } else {
                                    cutoutView.resultBitmap = cutoutView.sourceBitmap;
                                }

                                if (cutoutView.saveType != 4) {
                                    if (cutoutView.saveType == 1) {
                                        DebounceState.saveBitmap(cutoutView.context, cutoutView.resultBitmap, cutoutView.saveType);
                                    } else if (cutoutView.saveType == 3) {
                                        cutoutView.savedResult = DebounceState.saveBitmap(cutoutView.context, cutoutView.resultBitmap, cutoutView.saveType);
                                    }
                                }
                            }
                        }

                        if (maskCopy != null && !maskCopy.isRecycled()) {
                            maskCopy.recycle();
                        }
                    } else {
                        // In automatic mode, native code combines a copy of the source with the AI
                        // mask at the source's size, and its return value becomes processState.
                        Bitmap sourceCopy = source.copy(source.getConfig(), true);
                        cutoutView.processState = cutoutView.nativeApplyAiMask(sourceCopy, cutoutView.aiMaskBitmap, cutoutView.sourceBitmap.getWidth(), cutoutView.sourceBitmap.getHeight());
                    }
                }

                return cutoutView.processState;
            default:
                EditorCutoutView cutout = this.cutoutView;
                Bitmap mMaskBitmap = null;
                // Runs only while processState is 0. It consumes the mask only when lassoChanged
                // is set and clears that flag, so repeated runs return null until the lasso
                // changes again.
                if (cutout.processState == 0) {
                    Bitmap lassoMask = cutout.createLassoBitmap(1);
                    if (cutout.lassoChanged) {
                        cutout.lassoChanged = false;
                        if (cutout.cutoutBitmap == null) {
                            // With no cutout yet and more than one lasso, a base mask from
                            // createLassoBitmap(2) becomes cutoutBitmap. It is processed against
                            // the AI mask or the source, then with the current lasso mask.
                            if (EditorCutoutView.getLassoCount(cutout) > 1) {
                                Bitmap lassoBase = cutout.createLassoBitmap(2);
                                cutout.cutoutBitmap = lassoBase;
                                if (cutout.useAiMask && cutout.aiMaskBitmap != null ) {
                                    cutout.processState = cutout.nativeLasso(cutout.aiMaskBitmap, lassoBase, cutout.aiMaskBitmap.getWidth(), cutout.aiMaskBitmap.getHeight());
                                } else {
                                    cutout.processState = cutout.nativeLasso(cutout.sourceBitmap, lassoBase, cutout.sourceBitmap.getWidth(), cutout.sourceBitmap.getHeight());
                                }
                                cutout.processState = cutout.nativeLasso(cutout.cutoutBitmap, lassoMask, lassoMask.getWidth(), lassoMask.getHeight());
                            } else {
                                // For a single lasso the work runs on a throwaway copy of the AI
                                // mask or source, which is recycled afterwards, so only the lasso
                                // mask is returned.
                                Bitmap lassoSource;
                                if (cutout.useAiMask && cutout.aiMaskBitmap != null ) {
                                    lassoSource = cutout.aiMaskBitmap.copy(cutout.aiMaskBitmap.getConfig(), true);
                                } else {
                                    lassoSource = cutout.sourceBitmap.copy(cutout.sourceBitmap.getConfig(), true);
                                }
                                cutout.processState = cutout.nativeLasso(lassoSource, lassoMask, lassoSource.getWidth(), lassoSource.getHeight());
                                if (!lassoSource.isRecycled()) {
                                    lassoSource.recycle();
                                }
                            }
                        } else {
                            cutout.processState = cutout.nativeLasso(cutout.cutoutBitmap, lassoMask, lassoMask.getWidth(), lassoMask.getHeight());
                        }
                        mMaskBitmap = lassoMask;
                    }
                }

                return mMaskBitmap;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.kind){
            case 0:
                super.onPostExecute(result);
                EditorCutoutView cutoutView = this.cutoutView;
                // Cleared unconditionally so the next pass may start.
                cutoutView.processState = 0;
                EditorCutoutView.ProcessListener listener;
                // Only manual mode reports completion per saveType: 0 and 1 report cutout
                // finished, 4 reports crop finished, and 3 reports save finished with the stored
                // result.
                if (cutoutView.isManualMode && cutoutView.cutoutListener != null) {
                    if (cutoutView.saveType == 0) {
                        listener = cutoutView.cutoutListener;
                        listener.onCutoutFinished();
                    } else if (cutoutView.saveType == 4) {
                        listener = cutoutView.cutoutListener;
                        listener.onCropFinished();
                    } else if (cutoutView.saveType == 1) {
                        listener = cutoutView.cutoutListener;
                        listener.onCutoutFinished();
                    } else if (cutoutView.saveType == 3) {
                        listener = cutoutView.cutoutListener;
                        listener.onSaveFinished(cutoutView.savedResult);
                    }
                }

                cutoutView.invalidate();
                if (cutoutView.cutoutListener != null) {
                    listener = cutoutView.cutoutListener;
                    listener.onProcessFinished(cutoutView.isManualMode);
                }

                break;
            default:
                Bitmap maskBitmap = (Bitmap) result;
                super.onPostExecute(maskBitmap);
                EditorCutoutView cutout = this.cutoutView;
                // Only state 1 is reset here; other values written by the native lasso calls are
                // kept.
                if (cutout.processState == 1) {
                    cutout.processState = 0;
                }

                // A null result keeps the existing cutoutBitmap. Otherwise the old bitmap is
                // recycled before it is replaced.
                if (maskBitmap != null) {
                    if (cutout.cutoutBitmap != null && !cutout.cutoutBitmap.isRecycled()) {
                        cutout.cutoutBitmap.recycle();
                    }
                    cutout.cutoutBitmap = maskBitmap;
                }
                // Cleared on every lasso completion so the view can begin another lasso.
                cutout.isLassoRunning = false;
                cutout.invalidate();
        }
    }
}

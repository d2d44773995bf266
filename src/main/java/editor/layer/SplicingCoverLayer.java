/*
 * Draws the cover layer of a photo-splicing editor and turns taps on its text into text editing.
 * When useTemplates is set, draw scales the bound cover drawable to fill the layer. Otherwise it
 * places decoration icons and texts around each PhotoLayer cell, using either the cell's clip
 * rectangle or heights summed by sumCellHeight and cellHeightAt. After that it lays out the
 * Layout2 text elements. Each draw rebuilds hitTargets; onSingleTapUp hit-tests that list to open
 * the activity's text input, and applyEditedText writes the typed text back into the selected
 * element. updateBounds must run before draw, because viewBounds is the base of every scale rate,
 * and bindItem must supply a drawable before layout texts are drawn.
 */
package editor.layer;

import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.LinearInterpolator;

import animation.AnimatorCallback;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.EditorOverlayView;
import com.fenvaro.lib.photos.editor.view.EditorPanel;
import com.google.android.gms.internal.ads.nC;

import app.sticker.ui.AnimationUpdateListener;
import app.camera.gesture.JsonLayer;
import app.dispatch2.ValueHelper;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.editor2.EditorActionHandler;
import app.editor2.EditorDocument;
import element.CoverImage;
import input.GestureEvent;
import editor.loader.ImageLoadTask;
import app.layout2.ElementFrame;
import app.layout2.ImageCover;
import app.layout2.ImageElement;
import app.layout2.ImageText;
import app.layout2.Layout2;
import app.layout2.TextElement;
import app.crop.PhotoLayer;
import elements.ElementItem;
import util.ranges.CollectionUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class SplicingCoverLayer
        extends BaseCanvasLayer
        implements JsonLayer
{
    public final ContextWrapper contextWrapper;
    public final AssetManager assets;
    
    public final Paint paint;
    public final Matrix bitmapMatrix;
    
    /**
     * Set from outside this code. While it is null, a tap still updates selectedTarget and
     * redraws, but no input bar opens and no layout state is applied.
     */
    public EditorActionHandler editorCallback;
    
    public       String   imagePath;
    public       String   imageUri;
    /**
     * Assigned only by bindItem. draw picks its background branch from this drawable's runtime
     * type.
     */
    public       Drawable coverDrawable;
    public       boolean  customImage = false;
    /**
     * When true, cell rectangles are scaled by view width over each cell's viewBoundsWidth, and
     * vertical anchors come from sumCellHeight/cellHeightAt instead of clipBounds. It also
     * suppresses the placeholder highlight for empty texts.
     */
    public       boolean  scaleByOrigin = false;
    /**
     * Only read by serialize; nothing in this code changes it from 1.
     */
    public       float    scale = 1.0f;
    /**
     * Source rectangle of the cover drawable, set in bindItem. Layout texts are drawn only while
     * it is non-null.
     */
    public       RectF    drawBounds;
    
    /**
     * Copied from the rectangle passed to updateBounds. Its width divided by layout.width is the
     * scale rate for icons, texts and margins.
     */
    public final RectF    viewBounds = new RectF();
    /**
     * Captured once from viewBounds on the first draw that sees a zero width. Later text sizes are
     * scaled by viewBounds.width / originBounds.width against this snapshot.
     */
    public final RectF    originBounds = new RectF();
    public final TextPaint textPaint;
    public final TextPaint elementTextPaint;
    public       Layout2    layout;
    /**
     * ElementFrame entries built during draw, in drawing order. onSingleTapUp picks the first
     * entry whose rectangle contains the tap.
     */
    public final ArrayList  hitTargets;
    /**
     * Set to the tapped element's length limit in onSingleTapUp; not read elsewhere here.
     */
    public       int        maxLength;
    public final Paint      boxPaint;
    /**
     * Extra pixels added above and below each layout text's touch rectangle.
     */
    public final int        textPadding = 10;
    public final Paint      highlightPaint;
    public final Paint      dashPaint;
    /**
     * Result of the most recent tap, or null after a miss. applyEditedText returns early while it
     * is null.
     */
    public       ElementFrame
                            selectedTarget;
    /**
     * When true, editable layout texts get a translucent fill and a dashed outline.
     */
    public       boolean    showHighlight = false;
    /**
     * Read and cleared in applyLayout; this code never sets it to true.
     */
    public       boolean    animating = false;
    public       ValueAnimator
                            blinkAnimator;
    /**
     * Taken from layout.visible in applyLayout. It chooses between the scaled background image and
     * the per-cell decoration pass in draw.
     */
    public       boolean    useTemplates = false;
    /**
     * Passed as the loader height in newTextLayer and written to JSON as MaxHeight.
     */
    public       int        maxHeight;
    public final RectF      bitmapBounds = new RectF();
    /**
     * Reused for the top icon on every draw; it is reset before each use, so no transform carries
     * over.
     */
    public final Matrix     layoutMatrix = new Matrix();
    /**
     * Reused for every cell icon. It is reset each time, so each icon's scale and offset are
     * independent.
     */
    public final Matrix     cellMatrix = new Matrix();
    /**
     * PhotoLayer cells in draw order. Their index, bitmap size and padding fields drive all height
     * sums in the scaleByOrigin mode.
     */
    public       ArrayList  cells = new ArrayList();
    /**
     * Scratch total overwritten by every sumCellHeight call.
     */
    public       float      accumulatedHeight = 0;
    /**
     * Last cell scale computed in draw when scaleByOrigin is set; it changes per cell.
     */
    public       float      cellScale = 1.0f;
    
    public SplicingCoverLayer(ContextWrapper context, EditorDocument document)
    {
        // The base layer stores context and document before the paints are built; bounds and ready
        // used below belong to it.
        super(context, document);
        new RectF();
        hitTargets = new ArrayList();
        maxLength = 0;
        contextWrapper = context;

        context.getResources();

        // Shared paint for bitmaps, the plain white background rectangle and the cell icons.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);

        bitmapMatrix = new Matrix();
        new Matrix();
        
        // Measures and draws the Layout2 texts. Typeface, color, size and alignment are
        // overwritten for each text on every draw.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(15);
        
        // Draws the per-cell image texts. Like textPaint, its settings are replaced per item, so
        // the red and 15 set here apply only until the first text is drawn.
        elementTextPaint = new TextPaint();
        elementTextPaint.setAntiAlias(true);
        elementTextPaint.setColor(Color.RED);
        elementTextPaint.setTextSize(15);
        
        // 绘制box对象
        boxPaint = new Paint();
        boxPaint.setAntiAlias(true);
        boxPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        // The same selection color feeds both the translucent fill and the dashed outline.
        int selectColor = context.getResources().getColor(2131099984);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(selectColor);
        // Alpha 40 of 255 keeps the highlight fill mostly transparent, so the text under it stays
        // readable.
        highlightPaint.setAlpha(40);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes 20 px on and 20 px off, with the pattern shifted by 10 px.
        dashPaint.setPathEffect(new DashPathEffect(new float[] { 20, 20 }, 10));
        dashPaint.setColor(selectColor);
        
        // Marks the base layer as ready once every paint exists.
        ready = true;
        
        assets = context.getAssets();
    }

    /**
     * No name resource; the method returns 0.
     */
    @Override
    public int getNameRes()
    {
        return 0;
    }

    /**
     * Replaces the current layout and restarts the blink animation whenever the new layout has at
     * least one editable text. The animation runs from 0 to 120 over 1000 ms with a linear
     * interpolator and repeat count 1, so it plays twice and then stops. Any earlier animator is
     * cancelled first, so two blinks never overlap.
     */
    public void applyLayout(Layout2 layout) {
        useTemplates = layout.visible;
        this.layout = layout;
        // 是否有可编辑文字
        boolean bOrnament = false;
        // Stops at the first non-null editable TextElement; one is enough to start blinking.
        for (Object o : this.layout.texts) {
            TextElement textElement = (TextElement) o;
            if (textElement != null && textElement.isEdit) {
                bOrnament = true;
                break;
            }
        }
        
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            animating = false;
        }
        
        // A freshly created animator is not running, so the inner setup always runs once per call
        // that gets here.
        if (bOrnament && !animating) {
            // do start animation
            blinkAnimator = ValueAnimator.ofInt(0, 120);
            if (!blinkAnimator.isRunning()) {
                blinkAnimator.setDuration(1000);
                blinkAnimator.setInterpolator(new LinearInterpolator());
                blinkAnimator.setRepeatCount(1);
                blinkAnimator.addUpdateListener(new AnimationUpdateListener(this, 16));
                blinkAnimator.addListener(new AnimatorCallback(this, 6));
                blinkAnimator.start();
            }
        }
    }

    /**
     * No renderer item is provided; the method returns null.
     */
    @Override
    public ElementItem createRenderer()
    {
        return null;
    }

    /**
     * Derives drawBounds from the drawable's type. A bitmap uses its intrinsic size and a GIF uses
     * this layer's bounds size. Any other drawable uses its own bounds. A null object, or a GIF
     * without a first frame, leaves drawBounds as it was. onChanged runs in every case so the
     * layer redraws.
     */
    @Override
    public void bindItem(Object object)
    {
        coverDrawable = (Drawable) object;
        if (coverDrawable != null) {
            if (coverDrawable instanceof BitmapDrawable) {
                drawBounds = new RectF(0, 0, (float) coverDrawable.getIntrinsicWidth(), (float) coverDrawable.getIntrinsicHeight());
            } else if (coverDrawable instanceof GifDrawable) {
                Bitmap bitmap = ((GifDrawable) coverDrawable).getFirstFrame();
                if (bitmap != null) {
                    drawBounds = new RectF(0, 0, bounds.width(), bounds.height());
                }
            } else {
                Rect rect = coverDrawable.copyBounds();
                drawBounds = new RectF(rect);
            }
        }

        onChanged();
    }

    /**
     * Nothing is released; the layer owns no resources beyond its fields.
     */
    @Override
    public void release()
    {
        
    }

    /**
     * Runs in three phases: the template background, then the per-cell decorations when not in
     * template mode, then the layout texts. hitTargets is cleared between the first two phases, so
     * after each draw it holds only the rectangles of this frame, in drawing order.
     */
    @Override
    public void draw(Canvas canvas)
    {
        // 画背景图片
        if (useTemplates) {
            if (coverDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) coverDrawable).getBitmap();
                if (bitmapMatrix != null) {
                    int bwidth = bitmap.getWidth();
                    int bheight = bitmap.getHeight();

                    // for now only scale equally
                    boolean landscape = bwidth * bounds.height() > bounds.width() * bheight;
                    float sf = 1, sx, sy;

                    if (landscape) {
                        // Landscape fills the height. Example: bounds height 1000 over bitmap
                        // height 1000 gives sf = 1, and ValueHelper supplies the horizontal offset
                        // from the scaled width, the bounds width and factor 0.5.
                        sf = bounds.height() / (float) bheight;
                        sx = ValueHelper.computeScaledDelta(bwidth, sf, bounds.width(), 0.5f);
                        sy = 0;
                    } else {
                        // Otherwise the width is filled. Example: bitmap 1000x2000 in bounds
                        // 500x500 gives sf = 0.5, a scaled height of 1000, and a vertical offset
                        // from ValueHelper.
                        sf = bounds.width() / (float) bwidth;
                        sx = 0;
                        sy = ValueHelper.computeScaledDelta(bheight, sf, bounds.height(), 0.5f);
                    }

                    float dx = 0, dy = 0;

                    // Center image
                    dx += bounds.width() / 2 - bounds.width() / 2;
                    dy += bounds.height() / 2 - bounds.height() / 2;

                    dx += sx;
                    dy += sy;

                    // Scale first, then translate, so the offset is in screen pixels and is not
                    // scaled again.
                    bitmapMatrix.reset();
                    bitmapMatrix.setScale(sf, sf);
                    // Rounding the translation puts the bitmap on whole pixels.
                    bitmapMatrix.postTranslate(Math.round(dx), Math.round(dy));

                    RectF tempBounds = new RectF();

                    if (drawBounds != null) {
                        // 矩阵映射
                        bitmapMatrix.mapRect(tempBounds, drawBounds);
                    }
                }
                canvas.drawBitmap(bitmap, bitmapMatrix, paint);
            } else if (coverDrawable instanceof GifDrawable) {
                // A GIF shows only its first frame, stretched into drawBounds, which bindItem set
                // to the layer size.
                Bitmap b = ((GifDrawable) coverDrawable).getFirstFrame();
                if (b != null) {
                    canvas.drawBitmap(b, null, drawBounds, paint);
                }
            } else {
                // Any other drawable type is replaced by a rectangle filled with the white shared
                // paint over the full layer bounds.
                canvas.drawRect(0, 0, bounds.width(), bounds.height(), paint);
            }
        }
        // 重置数据
        if (hitTargets != null) {
            hitTargets.clear();
        }

        //layout
        if (layout != null && !useTemplates) {
            // A zero width means no snapshot yet; the first view rectangle seen becomes the
            // reference for text scaling.
            if (originBounds.width() == 0) {
                originBounds.set(viewBounds);
            }
            // Only the first image element decides whether the top icon is drawn.
            final ArrayList images = layout.images;
            final float width = layout.width;
            if (images != null && images.size() > 0) {
                final ImageElement image = (ImageElement) images.get(0);
                //绘制头部图片
                if (image != null && image.showTop) {
                    // Icons are loaded from the layouts asset folder on every draw. A null result
                    // skips that icon.
                    Bitmap bitmap = CollectionUtils.loadAssetBitmap(assets, "editor_splicing/layouts2/" + image.iconTop);
                    // Scale from layout units to view pixels. Example: a view 1080 wide and a
                    // layout 720 wide give 1.5.
                    float iconScaleRate = viewBounds.width() / width;
                    if (bitmap != null) {
                        bitmapBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // 图标位置--top
                        float topX = nC.C(bitmap.getWidth(), iconScaleRate, 2.0f, viewBounds.centerX());

                        float topY = image.iconMarginTop * iconScaleRate;

                        // Any alignment other than "center" replaces the computed x with the raw
                        // iconMarginLeft, and that value is not multiplied by the scale rate.
                        if (!"center".equals(image.topAlign)) {
                            topX = (float) image.iconMarginLeft;
                        }
                        Matrix matrix = layoutMatrix;
                        matrix.reset();
                        // The bitmap is scaled by the same rate as the layout, then its top-left
                        // corner is moved to (topX, topY).
                        matrix.setScale(iconScaleRate, iconScaleRate);
                        matrix.postTranslate(topX, topY);
                        canvas.drawBitmap(bitmap, matrix, paint);
                    }
                }
                if (image != null) {
                    float iconScaleRate = viewBounds.width() / width;
                    if (null != cells) {
                        for (int cellCount = cells.size(), i = 0; i < cellCount; ++i) {
                            final PhotoLayer element = (PhotoLayer) cells.get(i);
                            ImageElement borderConfig = element.borderConfig;
                            // A copy: the rescaled rectangle leaves the cell's own clipBounds as
                            // they were, so the next draw does not scale them again.
                            final RectF elementBounds = new RectF(element.clipBounds);
                            // Example: view width 1080 over a cell viewBoundsWidth of 540 gives
                            // cellScale 2, so a clip rectangle (10, 20, 530, 400) becomes (20, 40,
                            // 1060, 800).
                            if (scaleByOrigin) {
                                this.cellScale = viewBounds.width() / element.viewBoundsWidth;
                                Matrix scaleMatrix = new Matrix();
                                scaleMatrix.setScale(cellScale, cellScale);
                                RectF cellBounds = new RectF();
                                scaleMatrix.mapRect(cellBounds, elementBounds);
                                elementBounds.set(cellBounds);
                            }
                            final ArrayList imageCover = borderConfig.imageCover;
                            final ArrayList imageText = borderConfig.imageText;
                            
                            // An "allLeft" text draws a vertical bar only while handling the first
                            // cell. The bar runs from its own top margin down to a bottom taken
                            // from the last cell's first text, so it spans the whole column.
                            for (Object o : imageText) {
                                ImageText textItem = (ImageText) o;
                                String special = textItem.imageTextSpecial;
                                if (!TextUtils.isEmpty(special) && i == 0 && "allLeft".equals(special)) {
                                    float lineBottom;
                                    float coverScaleRate = viewBounds.width() / width;
                                    if (scaleByOrigin) {
                                        // In origin mode the bottom is the last cell's first-text
                                        // margin plus the summed height of every cell whose index
                                        // is below cellCount - 1.
                                        final ArrayList lastTexts = ((PhotoLayer) cells.get(cellCount - 1)).borderConfig.imageText;
                                        if (lastTexts != null && lastTexts.size() > 0) {
                                            float lastMarginTop = ((ImageText) lastTexts.get(0)).imageTextMarginTop * coverScaleRate;
                                            lineBottom = lastMarginTop + sumCellHeight(viewBounds.width(), cellCount - 1);
                                        } else {
                                            // If the last cell has no texts, lineBottom is 0, so
                                            // the bar has no positive height.
                                            lineBottom = 0;
                                        }
                                    } else {
                                        RectF lastBounds = ((PhotoLayer) cells.get(cellCount - 1)).clipBounds;
                                        final ArrayList lastTexts = ((PhotoLayer) cells.get(cellCount - 1)).borderConfig.imageText;
                                        if (lastTexts != null && lastTexts.size() > 0) {
                                            float lastMarginTop = ((ImageText) lastTexts.get(0)).imageTextMarginTop * coverScaleRate;
                                            lineBottom = lastBounds.top + lastMarginTop;
                                        } else {
                                            lineBottom = 0;
                                        }
                                    }
                                    float imageTextMarginTop = textItem.imageTextMarginTop * iconScaleRate;
                                    float textMarginLeft = textItem.imageTextMarginLeft * iconScaleRate;
                                    // The bar's width comes from the text size converted to
                                    // pixels, not from a width field.
                                    float lineWidth = CollectionUtils.toPixels(contextWrapper, textItem.imageTextSize * iconScaleRate);
                                    Paint linePaint = boxPaint;
                                    // Color.parseColor throws IllegalArgumentException for a
                                    // string it cannot parse, which stops this draw.
                                    linePaint.setColor(Color.parseColor(textItem.imageTextColor));
                                    // 在画布上绘制矩形
                                    canvas.drawRect(textMarginLeft, imageTextMarginTop, textMarginLeft + lineWidth, lineBottom, linePaint);
                                }
                            }

                            for (Object o : imageCover) {
                                ImageCover cover = (ImageCover) o;
                                // Covers with a non-empty special value are skipped in this pass.
                                if (TextUtils.isEmpty(cover.special)) {
                                    String imageIcon = cover.imageIcon;
                                    if (!TextUtils.isEmpty(imageIcon)) {
                                        Bitmap iconBitmap = CollectionUtils.loadAssetBitmap(assets, "editor_splicing/layouts2/" + imageIcon);
                                        if (iconBitmap != null) {
                                            // The cell's index, not its list position, selects its
                                            // vertical offset in origin mode.
                                            int level = element.index;
                                            float iconWidth = iconBitmap.getWidth() * iconScaleRate;
                                            float iconHeight = iconBitmap.getHeight() * iconScaleRate;
                                            float transWidth = iconWidth;
                                            float transHeight = iconHeight;
                                            // icon的相对移动位置
                                            float mginTop = cover.marginTop * iconScaleRate;
                                            float mginLeft = cover.marginLeft * iconScaleRate;
                                            float nmRight = cover.marginRight * iconScaleRate;

                                            float iconLeft;
                                            float iconTop;
                                            RectF iconRect; // 图标的最终位置
                                            // 根据 单每个icon的对齐方式重新计算最终的位置
                                            String imageAlign = cover.imageAlign;
                                            // "left" centers the icon in the gutter between x = 0
                                            // and the cell's left edge, then adds the left margin.
                                            // Example: left edge 100 and icon width 40 give (100 -
                                            // 40) / 2 = 30.
                                            if ("left".equals(imageAlign)) {
                                                iconLeft = mginLeft + (elementBounds.left - transWidth) / 2f;
                                                iconTop = (scaleByOrigin ? sumCellHeight(viewBounds.width(), level) : elementBounds.top) + mginTop;
                                                iconRect = new RectF(iconLeft, iconTop, transWidth + iconLeft, transHeight + iconTop);
                                            } else if ("right".equals(imageAlign)) {
                                                float right = elementBounds.right;
                                                // "right" centers the icon in the gutter between the
                                                // cell's right edge and the view's width. Example:
                                                // width 1080, right edge 980, icon 40: (1080 - 980 -
                                                // 40) / 2 + 980 = 1010, then plus marginLeft and
                                                // minus marginRight.
                                                iconLeft = (viewBounds.width() - elementBounds.right - transWidth) / 2f + right + mginLeft - nmRight;
                                                iconTop = (scaleByOrigin ? sumCellHeight(viewBounds.width(), level) : elementBounds.top) + mginTop;
                                                iconRect = new RectF(iconLeft, iconTop, transWidth + iconLeft, transHeight + iconTop);
                                            } else if ("leftAngleTop".equals(imageAlign)) {
                                                // "leftAngleTop" centers the icon on the cell's
                                                // top-left corner; margins are ignored.
                                                iconLeft = elementBounds.left - transWidth / 2f;
                                                iconTop = (scaleByOrigin ? sumCellHeight(viewBounds.width(), level) : elementBounds.top) - transHeight / 2f;
                                                iconRect = new RectF(iconLeft, iconTop, transWidth + iconLeft, transHeight + iconTop);
                                            } else if ("rightAngleTop".equals(imageAlign)) {
                                                // "rightAngleTop" centers the icon on the top-right
                                                // corner, then shifts it by the margins.
                                                iconLeft = elementBounds.right - transWidth / 2f + mginLeft - nmRight;
                                                iconTop = (scaleByOrigin ? sumCellHeight(viewBounds.width(), level) : elementBounds.top) - transHeight / 2f + mginTop;
                                                iconRect = new RectF(iconLeft, iconTop, transWidth + iconLeft, transHeight + iconTop);
                                            } else if ("leftBottom".equals(imageAlign)) {
                                                // "leftBottom" puts the icon's top-left at the
                                                // cell's bottom-left corner; in origin mode the
                                                // bottom is the summed top plus this cell's height.
                                                iconLeft = elementBounds.left;
                                                if (scaleByOrigin) {
                                                    iconTop = sumCellHeight(viewBounds.width(), level) + cellHeightAt(viewBounds.width(), level);
                                                } else {
                                                    iconTop = elementBounds.bottom;
                                                }
                                                iconRect = new RectF(iconLeft, iconTop, transWidth + iconLeft, transHeight + iconTop);
                                            } else if ("rightBottom".equals(imageAlign)) {
                                                // "rightBottom" centers the icon on the right edge.
                                                // Outside origin mode it is also centered on the
                                                // bottom edge; in origin mode its top sits on the
                                                // bottom.
                                                iconLeft = elementBounds.right - transWidth / 2f;
                                                if (scaleByOrigin) {
                                                    iconTop = sumCellHeight(viewBounds.width(), level) + cellHeightAt(viewBounds.width(), level);
                                                } else {
                                                    iconTop = elementBounds.bottom - transHeight / 2f; // 向上偏移一半高度
                                                }
                                                iconRect = new RectF(iconLeft, iconTop, transWidth + iconLeft, transHeight + iconTop);
                                            } else if ("leftTop".equals(imageAlign)) {
                                                // "leftTop" puts the icon just above the cell's top
                                                // edge, shifted by both margins.
                                                iconLeft = mginLeft + elementBounds.left;
                                                iconTop = (scaleByOrigin ? sumCellHeight(viewBounds.width(), level) : elementBounds.top) - transHeight + mginTop;
                                                iconRect = new RectF(iconLeft, iconTop, transWidth + iconLeft, transHeight + iconTop);
                                            } else if ("rightTop".equals(imageAlign)) {
                                                iconLeft = elementBounds.right;
                                                iconTop = (scaleByOrigin ? sumCellHeight(viewBounds.width(), level) : elementBounds.top) + mginTop;
                                                iconRect = new RectF(iconLeft, iconTop, transWidth + iconLeft, transHeight + iconTop);
                                            } else if ("topCenter".equals(imageAlign)) {
                                                // "topCenter" places the icon's top-left at the
                                                // cell's left edge and the top plus margin.
                                                iconLeft = elementBounds.left;
                                                iconTop = (scaleByOrigin ? sumCellHeight(viewBounds.width(), level) : elementBounds.top) + mginTop;
                                                iconRect = new RectF(iconLeft, iconTop - transHeight, transWidth + iconLeft, iconTop);
                                            } else {
                                                // An unknown alignment draws the icon at the view's
                                                // origin.
                                                iconLeft = 0;
                                                iconTop = 0;
                                            }
                                            Matrix iconMatrix = cellMatrix;
                                            iconMatrix.reset();
                                            // The bitmap is scaled to iconWidth x iconHeight, then
                                            // its top-left corner is moved to (iconLeft, iconTop).
                                            iconMatrix.setScale(iconScaleRate, iconScaleRate);
                                            iconMatrix.postTranslate(iconLeft, iconTop);
                                            canvas.drawBitmap(iconBitmap, iconMatrix, paint);
                                        }
                                    }
                                }
                            }
                            // imageText
                            for (Object o : imageText) {
                                ImageText textItem = (ImageText) o;
                                // Texts with a special value were handled by the bar pass above.
                                if (TextUtils.isEmpty(textItem.imageTextSpecial)) {
                                    String imageContent = textItem.imageContent;
                                    if (!TextUtils.isEmpty(imageContent)) {
                                        // Size in pixels is layout size times scale rate times
                                        // scaledDensity, rounded by adding 0.5 and truncating.
                                        // Example: 14 x 1.5 x 2.0 = 42, plus 0.5 is 42.5, stored
                                        // as 42.
                                        float textSize = (int) (textItem.imageTextSize * iconScaleRate * contextWrapper.getResources().getDisplayMetrics().scaledDensity + 0.5f); // 字体大小
                                        float rowWidth = textItem.imageTextMaxWidth * iconScaleRate;
                                        Paint drawPaint = elementTextPaint;
                                        drawPaint.setTextSize(textSize); // 设置字体大小
                                        drawPaint.setTypeface(loadTypeface(textItem.imageTextFont)); // 设置字体格式
                                        drawPaint.setColor(Color.parseColor(textItem.imageTextColor));
                                        // Date-type text the user has not edited is rebuilt on
                                        // every draw from the date label, the day of the month
                                        // (Calendar field 5) and the year (field 1). It is written
                                        // back, so the stored content follows the current day.
                                        if (2 == textItem.imageTextContentType && !textItem.isImageChange) {
                                            Calendar today = Calendar.getInstance();
                                            int year = today.get(1);
                                            imageContent = CollectionUtils.getDateLabel() + "." + today.get(5) + " ," + year;
                                            textItem.imageContent = imageContent;
                                        }

                                        float transWidth = CollectionUtils.measureTextWidth(drawPaint, imageContent);
                                        // Content that is only whitespace, such as the single
                                        // space stored by applyEditedText, takes the full row
                                        // width. The invisible text still gets a tappable
                                        // rectangle.
                                        if (TextUtils.isEmpty(imageContent.trim())) {
                                            transWidth = rowWidth;
                                        }
                                        float imageTextMarginLeft = textItem.imageTextMarginLeft * iconScaleRate;
                                        float maginTop = textItem.imageTextMarginTop * iconScaleRate;
                                        float transHeight = textItem.imageTextHeight * iconScaleRate;
                                        RectF textRct = new RectF();
                                        String imageTextPositionAlign = textItem.imageTextPositionAlign;
                                        // "left" spans from the text's left margin to the cell's
                                        // left edge and is centered vertically on the cell top
                                        // plus marginTop.
                                        if ("left".equals(imageTextPositionAlign)) {
                                            float centerY = (scaleByOrigin ? sumCellHeight(viewBounds.width(), element.index) : elementBounds.top) + maginTop;
                                            float halfHeight = transHeight / 2f;
                                            textRct.set(imageTextMarginLeft, centerY - halfHeight, elementBounds.left, centerY + halfHeight);
                                        } else if ("right".equals(imageTextPositionAlign)) {
                                            float baseTop;
                                            if (scaleByOrigin) {
                                                baseTop = sumCellHeight(viewBounds.width(), element.index);
                                            } else {
                                                baseTop = elementBounds.top;
                                            }
                                            float right = elementBounds.right;
                                            float halfHeight = transHeight / 2f;
                                            // "right" spans from the cell's right edge to the
                                            // view's right edge and is centered vertically on the
                                            // top plus marginTop.
                                            textRct.set(right, baseTop - halfHeight + maginTop, viewBounds.right, baseTop + maginTop + halfHeight);
                                        } else if ("topCenter".equals(imageTextPositionAlign)) {
                                            float baseTop = scaleByOrigin ? sumCellHeight(viewBounds.width(), element.index) : elementBounds.top;
                                            float centerX = viewBounds.centerX();
                                            float halfWidth = transWidth / 2f;
                                            float rectBottom = baseTop + maginTop;
                                            // "topCenter" centers the text on the view's midline,
                                            // with its bottom at the top plus marginTop.
                                            textRct.set(centerX - halfWidth, rectBottom - transHeight, viewBounds.centerX() + halfWidth, rectBottom);
                                        } else if ("leftTop".equals(imageTextPositionAlign)) {
                                            float baseTop = scaleByOrigin ? sumCellHeight(viewBounds.width(), element.index) : elementBounds.top;
                                            float left = elementBounds.left;
                                            float rectBottom = baseTop + maginTop;
                                            // "leftTop" sits above the cell, starting at its left
                                            // edge plus the margin.
                                            textRct.set(left + imageTextMarginLeft, rectBottom - transHeight, left + transWidth + imageTextMarginLeft, rectBottom);
                                        } else if ("rightTop".equals(imageTextPositionAlign)) {
                                            float baseTop = scaleByOrigin ? sumCellHeight(viewBounds.width(), element.index) : elementBounds.top;
                                            float rectRight = elementBounds.right - imageTextMarginLeft;
                                            float rectBottom = baseTop + maginTop;
                                            // "rightTop" sits above the cell and ends at the right
                                            // edge minus the left margin.
                                            textRct.set(rectRight - transWidth, rectBottom - transHeight, rectRight, rectBottom);
                                        } else if ("leftBottom".equals(imageTextPositionAlign)) {
                                            float baseTop;
                                            // 固定到每个ViewElement下面 向下偏移
                                            if (scaleByOrigin) {
                                                // In origin mode the cell bottom is the cell's
                                                // summed top plus its own height.
                                                baseTop = sumCellHeight(viewBounds.width(), element.index) + cellHeightAt(viewBounds.width(), element.index);
                                            } else {
                                                baseTop = elementBounds.bottom;
                                            }
                                            float left = elementBounds.left;
                                            float rectBottom = baseTop + maginTop;
                                            textRct.set(left + imageTextMarginLeft, rectBottom - transHeight, left + transWidth + imageTextMarginLeft, rectBottom);
                                        } else if ("rightBottom".equals(imageTextPositionAlign)) {
                                            float baseTop;
                                            if (scaleByOrigin) {
                                                baseTop = sumCellHeight(viewBounds.width(), element.index) + cellHeightAt(viewBounds.width(), element.index);
                                            } else {
                                                baseTop = elementBounds.bottom;
                                            }
                                            float rectRight = elementBounds.right - imageTextMarginLeft;
                                            float rectBottom = baseTop + maginTop;
                                            textRct.set(rectRight - transWidth, rectBottom - transHeight, rectRight, rectBottom);
                                        } else if ("bottomCenter".equals(imageTextPositionAlign)) {
                                            float baseTop;
                                            if (scaleByOrigin) {
                                                baseTop = sumCellHeight(viewBounds.width(), element.index) + cellHeightAt(viewBounds.width(), element.index);
                                            } else {
                                                baseTop = elementBounds.bottom;
                                            }
                                            float centerX = viewBounds.centerX() - imageTextMarginLeft;
                                            float halfWidth = transWidth / 2f;
                                            float rectTop = baseTop + maginTop;
                                            // "bottomCenter" sits below the cell, centered on the
                                            // view's midline shifted left by the margin. An
                                            // alignment not matched by any branch leaves textRct
                                            // at all zeros.
                                            textRct.set(centerX - halfWidth, rectTop, viewBounds.centerX() - imageTextMarginLeft + halfWidth, transHeight + rectTop);
                                        }
                                        
                                        String imageTextAlign = textItem.imageTextAlign;
                                        // "left" and "right" anchor the text at the rectangle's
                                        // edges with the baseline on its vertical center. "center"
                                        // uses the bottom as the baseline, and any other value is
                                        // centered.
                                        if ("left".equals(imageTextAlign)) {
                                            drawPaint.setTextAlign(Paint.Align.LEFT);
                                            canvas.drawText(imageContent, textRct.left, textRct.centerY(), drawPaint);
                                        } else if ("right".equals(imageTextAlign)) {
                                            drawPaint.setTextAlign(Paint.Align.RIGHT);
                                            canvas.drawText(imageContent, textRct.right, textRct.centerY(), drawPaint);
                                        } else if ("topCenter".equals(imageTextAlign)) {
                                            drawPaint.setTextAlign(Paint.Align.CENTER);
                                            canvas.drawText(imageContent, textRct.centerX(), textRct.centerY(), drawPaint);
                                        } else if ("center".equals(imageTextAlign)) {
                                            drawPaint.setTextAlign(Paint.Align.CENTER);
                                            canvas.drawText(imageContent, textRct.centerX(), textRct.bottom, drawPaint);
                                        } else {
                                            drawPaint.setTextAlign(Paint.Align.CENTER);
                                            canvas.drawText(imageContent, textRct.centerX(), textRct.centerY(), drawPaint);
                                        }
                                        // An empty box is highlighted so the user can find it,
                                        // except in origin mode.
                                        if (TextUtils.isEmpty(imageContent.trim()) && !scaleByOrigin) {
                                            canvas.drawRect(textRct, highlightPaint);
                                        }
                                        // Cell texts store their rectangle in imageFrame, not
                                        // bounds; onSingleTapUp tests both fields.
                                        ElementFrame elementFrame = new ElementFrame();
                                        elementFrame.imageTextElement = textItem;
                                        elementFrame.imageFrame = textRct;
                                        hitTargets.add(elementFrame);
                                        
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 正常文字排列
        if (drawBounds != null && layout != null) {

            ArrayList arrayList = layout.texts;
            if (originBounds.width() == 0) {
                originBounds.set(viewBounds);
            }
            if (null != arrayList) {
                if (null != contextWrapper && null != hitTargets) {

                    for (int i = 0; i < arrayList.size(); i++) {

                        TextElement textView = (TextElement) arrayList.get(i);
                        if (textView == null) {
                            continue;
                        }
                        // Base size is the layout size times scaledDensity, rounded to the nearest
                        // whole pixel.
                        float textSize = (int) (textView.size * contextWrapper.getResources().getDisplayMetrics().scaledDensity + 0.5f);
                        String text = null;
                        // Text changed by the user is shown as typed. Otherwise the contentType
                        // chooses: 2 formats the current date with timeType, 3 and 4 use the date
                        // and time labels, and the other types show the stored content. Types 2, 3
                        // and 4 write their result back into content.
                        if (textView.isChange) {
                            text = textView.content;
                        } else {
                            if (0 == textView.contentType)
                            {
                                text = textView.content;
                            }
                            // 日期
                            else if (2 == textView.contentType) {
                                // timeType is used as a SimpleDateFormat pattern; an invalid
                                // pattern throws IllegalArgumentException.
                                SimpleDateFormat sdf = new SimpleDateFormat(textView.timeType);
                                Date date = new Date();
                                text = sdf.format(date);
                                textView.content = text;
                            }
                            else if (1 == textView.contentType) {
                                text = textView.content;
                            } else if (3 == textView.contentType) {
                                text = CollectionUtils.getDateLabel();
                                textView.content = text;
                            } else if (4 == textView.contentType) {
                                text = CollectionUtils.getTimeLabel();
                                textView.content = text;
                            } else {
                                text = textView.content;
                            }
                        }
                        
                        final float scaleRate = (float) viewBounds.width() / (float) layout.width;
                        
                        Matrix matrix = new Matrix();
                        float[] tempPoint = new float[2];
                        float textX = textView.x;
                        float textY = textView.y;
                        // In template mode the point goes through a copy of bitmapMatrix, so text
                        // follows the background's scale and offset. Otherwise the coordinates are
                        // scaled by viewBounds.width / layout.width and mapped through an identity
                        // matrix.
                        if (useTemplates) {
                            matrix.set(bitmapMatrix);
                        } else {
                            textX *= scaleRate;
                            textY *= scaleRate;
                        }
                        matrix.mapPoints(tempPoint, new float[] { textX, textY }); // src to dst
                        Typeface typeface = loadTypeface(textView.textFont);
                        TextPaint measurePaint = textPaint;
                        measurePaint.setTypeface(typeface);
                        measurePaint.setColor(Color.parseColor(textView.color));
                        // Dividing by origin width over view width is the same as multiplying by
                        // view over origin. Example: origin 1080 and view 540 halve the text size.
                        measurePaint.setTextSize(textSize / (originBounds.width() / (float) viewBounds.width()));
                        // Ratio of the mapped y to the source y. With the identity matrix it is 1,
                        // so height and widths stay in the scaled layout units.
                        float transfromY = (float) tempPoint[1] / (float) textY; // 与原先的数据进行对比
                        int textAreaHeight = (int) ((float) textView.height * transfromY); // 文字区域高度
                        int rowWidth; // 文字宽度
                        if (TextUtils.isEmpty(text)) {
                            rowWidth = (int) ((textView.width) * transfromY);
                        } else {
                            rowWidth = CollectionUtils.measureTextWidth(measurePaint, text);
                        }
                        int textAreaMaxWidth = (int) ((float) textView.maxWidth * transfromY); // 文字区域最大宽度
                        // Only edited texts of contentType 0 or 1 that are editable and wider than
                        // their maximum width are shortened.
                        if (!TextUtils.isEmpty(text) && rowWidth > textAreaMaxWidth && textView.contentType <= 1 && textView.isEdit && textView.isChange) {
                            try {
                                if (!TextUtils.isEmpty(text) && text.length() > 0) {
                                    int length = text.length();
                                    // Shrinks a prefix until it fits and is longer than one
                                    // character, then keeps one character less plus an ellipsis.
                                    // Example: if "abcd" of "abcdef" fits, the result is "abc...".
                                    // If no prefix qualifies, the text is left unchanged.
                                    while (true) {
                                        if (length <= 0) {
                                            break;
                                        }
                                        int partWidth = CollectionUtils.measureTextWidth(measurePaint, text.substring(0, length));
                                        if (partWidth <= textAreaMaxWidth && length > 1) {
                                            text = text.substring(0, length - 1) + "...";
                                            break;
                                        }
                                        length -= 1;
                                    }
                                }
                            } catch (StringIndexOutOfBoundsException e) {
                                if (!TextUtils.isEmpty(text) && text.length() > 0) {
                                    // Fallback estimate: how many first-character widths fit in
                                    // the maximum width, capped at textLong.
                                    int maxChars = Math.abs(textAreaMaxWidth / CollectionUtils.measureTextWidth(measurePaint, text.substring(0, 1)));
                                    if (maxChars > textView.textLong) {
                                        maxChars = textView.textLong;
                                    }
                                    text = text.substring(0, maxChars) + "...";
                                }
                            }
                        }
                        // Measured again so the touch rectangle matches the shortened string.
                        if (rowWidth > textAreaMaxWidth) {
                            rowWidth = CollectionUtils.measureTextWidth(measurePaint, text);
                        }
                        RectF textTouchRect = new RectF();
                        String textAlign = textView.align;
                        if ("left".equals(textAlign)) {
                            measurePaint.setTextAlign(Paint.Align.LEFT);
                            // The touch rectangle spans from 1.5 text heights plus padding above
                            // the anchor point to half a height minus padding. Example: y 300,
                            // height 40, padding 10 gives top 230 and bottom 290. The baseline
                            // drawn later is at 280.
                            textTouchRect.set(tempPoint[0], tempPoint[1] - (float) textAreaHeight * 1.5F - textPadding, rowWidth + tempPoint[0], tempPoint[1] - textAreaHeight / 2 + textPadding);
                        }else if ("right".equals(textAlign)) {
                            measurePaint.setTextAlign(Paint.Align.RIGHT);
                            textTouchRect.set(tempPoint[0] - (float) rowWidth, tempPoint[1] - (float) textAreaHeight * 1.5F - textPadding, tempPoint[0], tempPoint[1] - textAreaHeight / 2 + textPadding);
                        }else{
                            measurePaint.setTextAlign(Paint.Align.CENTER);
                            textTouchRect.set(tempPoint[0] - (float) (rowWidth / 2), tempPoint[1] - (float) textAreaHeight * 1.5F - textPadding, tempPoint[0] + (float) (rowWidth / 2), tempPoint[1] - textAreaHeight / 2 + textPadding);
                        }
                        ElementFrame target = new ElementFrame();
                        target.textElement = textView;
                        // Layout texts store their rectangle in bounds; onSingleTapUp tests that
                        // first.
                        target.bounds = textTouchRect;
                        hitTargets.add(target);
                        
                        if (textView.isEdit) {
                            if (showHighlight) {
                                canvas.drawRect(textTouchRect, highlightPaint);
                                canvas.drawRect(textTouchRect, dashPaint);
                            }
                        }
                        // An empty text still gets a visible box to tap, except in origin mode.
                        if (TextUtils.isEmpty(text) && !scaleByOrigin) {
                            canvas.drawRect(textTouchRect, highlightPaint);
                        }
                        // The baseline sits half a text height above the mapped point, with
                        // integer halving of textAreaHeight.
                        canvas.drawText(text, tempPoint[0], tempPoint[1] - textAreaHeight / 2, measurePaint);
                        
                    }
                }
            }
        }
    }

    @Override
    public int getPriority()
    {
        // Fixed priority value reported to the layer framework.
        return 3;
    }
    
    /**
     * Creates a loader for the given text. Its width is the layout width and its height is
     * maxHeight when a layout exists; otherwise the loader keeps its own defaults. This layer is
     * its callback.
     */
    public final ImageLoadTask newTextLayer(String text) {
        ImageLoadTask loadTask = new ImageLoadTask(context, text, 2);
        if (layout != null) {
            final int width = layout.width;
            final int height = maxHeight;
            loadTask.width = width;
            loadTask.height = height;
        }
        loadTask.callback = this;
        return loadTask;
    }
    
    /**
     * "default" or empty picks the system default and "DEFAULT_BOLD" its bold form. "BOLD" picks
     * sans-serif bold. Any other name loads editor_font/<name> from assets, which throws
     * RuntimeException if the asset is missing. Nothing is cached, so draw reloads a font file for
     * each text item each time.
     */
    public final Typeface loadTypeface(final String font) {
        Typeface typeface;
        if ("default".equals(font) || TextUtils.isEmpty(font)) {
            typeface = Typeface.DEFAULT;
        } else if ("DEFAULT_BOLD".equals(font)) {
            typeface = Typeface.DEFAULT_BOLD;
        } else if ("BOLD".equals(font)) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            final String fullPath = "editor_font/" + font;
            typeface = Typeface.createFromAsset(assets, fullPath);
        }
        return typeface;
    }

    // 计算指定位置之前所有单元的累计高度
    public float sumCellHeight(float width, int position) {
        // The sum restarts from zero on each call.
        accumulatedHeight = ((float)0.0);
        float topViewHeight = 0.0f;
        float scale = 1.0f;
        // topViewHeight comes from the first cell's topHeight times view width over layout width.
        // Each cell with index below position adds its bitmap height scaled to the given width
        // plus its scaled paddingTop. Example: width 1080, layout 720 (scale 1.5), cell 0 of
        // 1000x500 with paddingTop 10: position 1 gives 540 + 15 = 555 plus the top height. The
        // cell at position does not add its own paddingTop. With no cells the result is 0.
        for (final Object element1 : cells) {
            final PhotoLayer element = (PhotoLayer) element1;
            if (topViewHeight == 0.0f) {
                scale = (float) viewBounds.width() / (float) layout.width;
                topViewHeight = element.topHeight * scale;
            }
            if (element.index < position) {
                final float cs = width / (float) element.bitmapWidth;
                final float marginTop = element.paddingTop * scale;
                accumulatedHeight += (element.bitmapHeight * cs + marginTop);
            }
        }
        return accumulatedHeight + topViewHeight;
    }

    // 获取指定位置单元的高度
    public float cellHeightAt(float width, int position) {
        // Returns the bitmap height scaled to the given width for the first cell whose index
        // equals position, or 0 if none matches.
        float height = 0.0f;
        for (Object element1 : cells) {
            final PhotoLayer element = (PhotoLayer) element1;
            if (element.index == position) {
                float cs = width / (float) element.bitmapWidth;
                height = element.bitmapHeight * cs;
                break;
            }
        }
        return height;
    }

    /**
     * Touch tracking is not used by this layer.
     */
    public void onTouchTracking(MotionEvent e)
    {
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e)
    {
        
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        return false;
    }

    /**
     * Scrolls are reported as consumed but cause no change.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return true;
    }
    
    @Override
    public void onShowPress(MotionEvent e)
    { }
    
    /**
     * Tests each hit target's bounds, then its imageFrame, with strict inequalities, so a tap
     * exactly on an edge misses. The first match in drawing order wins. A hit returns true whether
     * or not an input opens; every tap ends with onChanged.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        boolean reset = false;
        float x = e.getX();
        float y = e.getY();

        ElementFrame target = null;
        for (int i = 0; hitTargets != null && i < hitTargets.size(); ++i) {
            RectF b = ((ElementFrame) hitTargets.get(i)).bounds;
            if (b != null && x > b.left && x < b.right && y > b.top && y < b.bottom) {
                target = (ElementFrame) hitTargets.get(i);
                break;
            }
            RectF r = ((ElementFrame) hitTargets.get(i)).imageFrame; // 图片
            if (r != null && x > r.left && x < r.right && y > r.top && y < r.bottom)
            {
                target = (ElementFrame) hitTargets.get(i);
                break;
            }
        }
        
        // A miss clears the selection, so a later applyEditedText does nothing.
        selectedTarget = target;
        if (target != null) {
            ImageText drawText = target.imageTextElement;
            TextElement textView = target.textElement;
            // Opening the editor closes any editor panel first and resets the menu, so only one
            // bottom control is shown at a time.
            if (editorCallback != null && textView != null && textView.isEdit) {
                int textLong = textView.textLong;
                maxLength = textLong;
                PhotoEditorActivity activity = editorCallback.activity;
                EditorPanel panel = activity.editorPanel;
                if (panel != null) {
                    activity.hideEditorPanel(panel);
                    activity.editorPanel = null;
                    activity.editorMenu.resetMenu();
                }
                String content = textView.content;
                activity.editorState = textView;
                // The counter starts at 0 of textLong, and a LengthFilter caps the typed input at
                // the same limit.
                activity.textCountView.setText("0/" + textLong);
                activity.textInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textLong) });
                activity.textInputBar.setAlpha(1.0f);
                // 0 is View.VISIBLE and 8 is View.GONE: the input bar and counter appear and the
                // bottom toolbar hides.
                activity.textInputBar.setVisibility(0);
                activity.textCountView.setVisibility(0);
                activity.bottomToolbar.setVisibility(8);
                activity.textInputView.setText("" + content);
                activity.textInputView.setHint(content);
                activity.textInputView.setMaxLines(1);
                activity.textInputView.setSingleLine(true);
                try {
                    // The cursor goes to the end of the content, or to the limit if the stored
                    // text is longer. A failure to place it is ignored.
                    if (content.length() <= textLong) {
                        activity.textInputView.setSelection(content.length());
                    } else {
                        activity.textInputView.setSelection(textLong);
                    }
                } catch (Exception ignored) {
                    // 光标位置设置失败时忽略
                }
                // Date texts get InputType.TYPE_CLASS_DATETIME (4), and types other than 2 and 3
                // get TYPE_CLASS_TEXT (1).
                int contentType = textView.contentType;
                if (contentType == 2) {
                    activity.textInputView.setInputType(4);
                } else if (contentType == 3) {
                    activity.textInputView.setInputType(16);
                } else {
                    activity.textInputView.setInputType(1);
                }
                activity.textInputView.setFocusable(true);
                activity.textInputView.setFocusableInTouchMode(true);
                activity.textInputView.requestFocus();
                // The soft keyboard is requested after focus so it attaches to the input view.
                activity.inputMethodManager.showSoftInput(activity.textInputView, 0);
                EditorOverlayView overlay = activity.overlayView;
                if (overlay != null) {
                    // An open overlay is removed and the splicing selection cleared, so the text
                    // input does not compete with it.
                    activity.removeOverlayView(overlay);
                    EditorHost splicingLayer = activity.splicingLayer;
                    if (splicingLayer != null) {
                        splicingLayer.clearSelection();
                    }
                    activity.overlayView = null;
                }
            } else if (editorCallback != null && drawText != null) {
                int textLong = drawText.imageTextLong;
                maxLength = textLong;
                PhotoEditorActivity activity = editorCallback.activity;
                EditorPanel panel = activity.editorPanel;
                if (panel != null) {
                    activity.hideEditorPanel(panel);
                    activity.editorPanel = null;
                    activity.editorMenu.resetMenu();
                }
                String trim = drawText.imageContent.trim();
                activity.editorState = null;
                activity.textCountView.setText("0/" + textLong);
                activity.textInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textLong) });
                activity.textInputBar.setAlpha(1.0f);
                activity.textInputBar.setVisibility(0);
                activity.textCountView.setVisibility(0);
                activity.bottomToolbar.setVisibility(8);
                activity.textInputView.setText("" + trim);
                activity.textInputView.setHint(trim);
                activity.textInputView.setMaxLines(1);
                activity.textInputView.setSingleLine(true);
                try {
                    if (trim.length() <= textLong) {
                        activity.textInputView.setSelection(trim.length());
                    } else {
                        activity.textInputView.setSelection(textLong);
                    }
                } catch (Exception ignored) {
                    // 光标位置设置失败时忽略
                }
                activity.textInputView.setFocusable(true);
                activity.textInputView.setFocusableInTouchMode(true);
                activity.textInputView.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.textInputView, 0);
                EditorOverlayView overlay = activity.overlayView;
                if (overlay != null) {
                    activity.removeOverlayView(overlay);
                    EditorHost splicingLayer = activity.splicingLayer;
                    if (splicingLayer != null) {
                        splicingLayer.clearSelection();
                    }
                    activity.overlayView = null;
                }
            }
            reset = true;
        }else {
            // A tap on no text in splicing mode copies the splicing layer's layout state into the
            // activity and applies it, once that layer is ready.
            if (editorCallback != null)
            {
                PhotoEditorActivity activity = editorCallback.activity;
                if (activity.splicingMode) {
                    EditorHost splicingLayer = activity.splicingLayer;
                    if (splicingLayer != null && activity.splicingReady) {
                        activity.layoutState = splicingLayer.getLayoutState();
                        activity.applyLayoutState(activity.splicingLayer.getLayoutState());
                    }
                }
            }
        }
        
        onChanged();
        return reset;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        return false;
    }

    public boolean onEventDispatch(GestureEvent e) {
        return false;
    }
    
    @Override
    public boolean onTouchIntercept(MotionEvent e)
    {
        
        return false;
    }
    
    /**
     * viewBounds is copied before the base update so the next draw scales to the new size. The
     * call always returns false.
     */
    @Override
    public boolean updateBounds(RectF r, RectF srcObjectRect, RectF displayedObjectRect, boolean scaleToFit)
    {
        if (r != null && viewBounds != null)
            viewBounds.set(r);
        
        super.updateBounds(r, srcObjectRect, displayedObjectRect, scaleToFit);
        return false;
    }
    
    /**
     * Alpha changes are ignored by this layer.
     */
    public void setAlphaValue(int alphaValue)
    {
        
    }

    /**
     * Writes an object with LAYER = SPLICING_COVER and a PARAMS object. URI and PATH appear only
     * when set. The size, flag and origin fields are always written. The layout section appears
     * only when a layout with a text list exists; its origin_height holds the current view height.
     * Texts, images and cells serialize themselves into three arrays. The two closing endObject
     * calls close PARAMS and then the outer object.
     */
    @Override
    public void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("LAYER");
        jsonWriter.value("SPLICING_COVER");
        jsonWriter.name("PARAMS");
        jsonWriter.beginObject();
        if (imageUri != null) {
            jsonWriter.name("URI");
            jsonWriter.value(imageUri);
        }
        if (imagePath != null) {
            jsonWriter.name("PATH");
            jsonWriter.value(imagePath.toString());
        }
        jsonWriter.name("CUSTOM_IMAGE");
        jsonWriter.value(customImage);
        jsonWriter.name("SCALE");
        jsonWriter.value(scale);
        jsonWriter.name("WIDTH");
        jsonWriter.value(bounds.width());
        jsonWriter.name("HEIGHT");
        jsonWriter.value(bounds.height());
        jsonWriter.name("IsUseTemplates");
        jsonWriter.value(useTemplates);
        jsonWriter.name("MaxHeight");
        jsonWriter.value(maxHeight);
        if (originBounds != null) {
            jsonWriter.name("ORIGIN_WIDTH");
            jsonWriter.value(originBounds.width());
            jsonWriter.name("ORIGIN_HEIGHT");
            jsonWriter.value(originBounds.height());
        }
        if (layout != null && layout.texts != null) {
            
            jsonWriter.name("origin_height");
            jsonWriter.value(viewBounds.height());
            jsonWriter.name("splicingLayoutId");
            jsonWriter.value(layout.id);
            jsonWriter.name("layoutWidth");
            jsonWriter.value(layout.width);
            final ArrayList layoutTextList = layout.texts;
            if (layoutTextList != null) {
                jsonWriter.name("splicingCoverText");
                jsonWriter.beginArray();
                for (Object o : layoutTextList) {
                    final TextElement layoutText = (TextElement) o;
                    layoutText.serialize(jsonWriter);
                }
                jsonWriter.endArray();
            }
            final ArrayList layoutImageList = layout.images;
            if (layoutImageList != null) {
                jsonWriter.name("splicingCoverImage");
                jsonWriter.beginArray();
                for (Object o : layoutImageList) {
                    ImageElement element = (ImageElement) o;
                    element.serialize(jsonWriter);
                }
                jsonWriter.endArray();
            }
            jsonWriter.name("splicingCoverElement");
            jsonWriter.beginArray();
            for (Object o : cells) {
                PhotoLayer element = (PhotoLayer) o;
                element.serialize(jsonWriter);
            }
            jsonWriter.endArray();
        }
        jsonWriter.endObject();
        jsonWriter.endObject();
    }
    
    /**
     * Writes the edited text into the element chosen by the last tap. A layout text is matched by
     * id and marked changed, so draw shows it and may shorten it. Cell texts are matched by
     * imageTextId in every image element; break leaves only the inner loop, so one match per image
     * element is updated. Empty input becomes a single space, which keeps the box measurable and
     * tappable.
     */
    public void applyEditedText(String editText)
    {
        if (selectedTarget == null || layout == null)
        {
            return;
        }
        // 铺满图文字区域
        final CoverImage selectedTextView = selectedTarget.textElement;
        final ArrayList layoutTextList = layout.texts;
        int i = 0;
        if (layoutTextList != null && selectedTextView != null) {
            for (int index = 0; index < layoutTextList.size(); ++index) {
                final TextElement layoutText = (TextElement) layoutTextList.get(index);
                if (layoutText.id == selectedTextView.id) {
                    layoutText.isChange = true;
                    layoutText.content = editText;
                    onChanged();
                    break;
                }
            }
        }
        // 拼切图文字区域
        final ImageText selectedImageTextView = selectedTarget.imageTextElement;
        final ArrayList layoutImageList = layout.images;
        if (layoutImageList != null && selectedImageTextView != null) {
            for (; i < layoutImageList.size(); ++i) {
                final ImageElement element = (ImageElement) layoutImageList.get(i);
                final ArrayList borderTextList = element.imageText;
                for (Object o : borderTextList) {
                    final ImageText borderText = (ImageText) o;
                    if (borderText.imageTextId != selectedImageTextView.imageTextId) {
                        continue;
                    }
                    borderText.isImageChange = true;
                    if (TextUtils.isEmpty(editText)) {
                        editText = " ";
                    }
                    borderText.imageContent = editText;
                    onChanged();
                    break;
                }
            }
        }
    }

    /**
     * No subtype; the method returns 0.
     */
    public int getSubtype()
    {
        return 0;
    }

}

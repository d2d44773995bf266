/*
 * Draws a poster background image scaled to cover the layer, then draws the poster's text elements
 * on top at positions mapped through the same image matrix. bindItem stores the loaded drawable
 * and its source rect, updateBounds records the display rect, and draw rebuilds the matrix,
 * resolves each text's content (dynamic date and time types write their result back into content),
 * lays it out and records a TextRegion for it. onSingleTapUp hit-tests those regions to open the
 * editor activity's text input, and updateSelectedText writes the typed text back. setPosterData
 * starts a highlight animation when any text is editable, and serialize writes the image source,
 * sizes and texts as JSON; taps only see regions built by the most recent draw.
 */
package editor.layer;

import app.camera.gesture.JsonLayer;
import app.dispatch2.ValueHelper;
import app.editor2.EditorDocument;
import app.editor2.EditorPageController;
import app.sticker.ui.AnimationUpdateListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import elements.ElementItem;
import input.GestureEvent;
import editor.loader.DrawableLoadTask;
import app.layout2.TextElement;
import poster.PosterImageInfo;
import editor.poster.TextRegion;
import util.ranges.CollectionUtils;

import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class PosterBackgroundLayer extends BaseCanvasLayer implements JsonLayer {

    /**
     * Written to JSON as URI only when non-null; path below follows the same rule under PATH.
     */
    public String uri;
    public String path;
    public boolean customImage = false;
    public boolean showEmptyFrame = false;
    public Drawable drawable;
    public final Paint bitmapPaint;
    /**
     * Serialized as SCALE; draw uses its own local scale, so drawing never changes this field.
     */
    public float scale = 1;
    /**
     * Copy of the display rect passed to updateBounds; draw divides originSize by it to scale
     * text.
     */
    public final RectF baseRect = new RectF();
    /**
     * Filled from baseRect on the first draw where its width is still 0, then kept. Text size is
     * divided by originSize.width / baseRect.width, so if the first width was 1080 and the display
     * is now 540, text is drawn at half its pixel size.
     */
    public final RectF originSize = new RectF();
    /**
     * Source rect of the current drawable, set by bindItem; text is only drawn once it is
     * non-null.
     */
    public RectF bounds5;
    /**
     * Recomputed in each draw for bitmaps; maps poster text coordinates into canvas space.
     */
    public final Matrix imageMatrix;
    public PosterImageInfo posterData;
    /**
     * Rebuilt from scratch on every draw with one entry per non-null text, in text order, for tap
     * hit-testing.
     */
    public final ArrayList textRegions = new ArrayList<TextRegion>();
    /**
     * Copied from the tapped text's textLong and used as the input length cap.
     */
    public int maxLength = 0;
    public TextRegion selectedTextRegion;
    public final TextPaint textPaint;
    /**
     * Pixels added above and below each text's box.
     */
    public final int textPadding = 10;
    public final ContextWrapper wrapperContext;
    /**
     * When true, editable texts get a translucent fill and a dashed outline.
     */
    public boolean borderVisible = false;
    public final Paint fillPaint;
    public final Paint dashPaint;
    public boolean blinkRunning = false;
    public ValueAnimator highlightAnimator;
    public final AssetManager assets;
    /**
     * Must be set for a tap on an editable text to open the input UI.
     */
    public EditorPageController editorCallback;

    /**
     * Builds the paints once; textPaint's white 15 size is only a default, as draw resets
     * typeface, color, size and alignment per text.
     */
    public PosterBackgroundLayer(ContextWrapper context, EditorDocument document) {
        super(context, document);
        wrapperContext = context;
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeWidth(2f);
        imageMatrix = new Matrix();
        Matrix matrix = new Matrix();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(15);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        int themeColor = context.getResources().getColor(2131099984);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(themeColor);
        // Alpha 40 out of 255 keeps the theme-colored fill mostly see-through over the image.
        fillPaint.setAlpha(40);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 20 on and 20 off, starting 10 into the pattern.
        PathEffect pathEffect = new DashPathEffect(new float[]{20, 20}, 10);
        dashPaint.setPathEffect(pathEffect);
        dashPaint.setColor(themeColor);
        // Sets the inherited ready flag as soon as construction finishes.
        ready = true;
        assets = context.getAssets();
    }

    @Override
    public int getNameRes() {
        return 0;
    }

    @Override
    public ElementItem createRenderer() {
        return null;
    }

    @Override
    public void bindItem(Object data) {
        // A null result keeps the previous bounds5. A GifDrawable with no bitmap also
        // keeps it. onChanged runs in every case.
        drawable = (Drawable) data;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Bitmaps use their intrinsic size as the source rect.
                bounds5 = new RectF(0, 0,
                        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if (drawable instanceof GifDrawable) {
                if (((GifDrawable) drawable).getFirstFrame() != null) {
                    // A GIF's source rect is the whole layer size, so draw stretches its first
                    // frame over the layer.
                    bounds5 = new RectF(0, 0, bounds.width(), bounds.height());
                }
            } else {
                // Any other drawable uses a copy of its current bounds.
                bounds5 = new RectF(drawable.copyBounds());
            }
        }
        onChanged();
    }

    public void onLoadStarted() {

    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public void draw(Canvas canvas) {
        // Scales the bitmap to cover the layer: if the image is relatively wider than the view,
        // height fits and dx shifts it horizontally, else width fits and dy shifts vertically.
        // Example: a 1000x500 image in a 400x400 view gives 400000 > 200000, so scale = 400/500 =
        // 0.8, the image becomes 800x400 and dx comes from computeScaledDelta with factor 0.5.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (imageMatrix != null) {
                float imageWidth = bitmap.getWidth();
                float imageHeight = bitmap.getHeight();
                float viewWidth = bounds.width();
                float viewHeight = bounds.height();
                float scale = 0;
                float dx = 0;
                float dy = 0;
                if (imageWidth*viewHeight > viewWidth*imageHeight){
                    scale = viewHeight/imageHeight;
                    dx = ValueHelper.computeScaledDelta(imageWidth, scale, viewWidth, 0.5f);
                }

                else{
                    scale = viewWidth/imageWidth;
                    dy = ValueHelper.computeScaledDelta(imageHeight, scale, viewHeight, 0.5f);
                }
                float halfWidth = viewWidth / 2;
                float halfHeight = viewHeight / 2;
                // halfWidth cancels out, so x equals dx; y likewise equals dy.
                float x = halfWidth - halfWidth + dx;
                float y = halfHeight - halfHeight + dy;

                imageMatrix.reset();
                imageMatrix.setScale(scale, scale);
                // The translation is rounded to whole pixels.
                imageMatrix.postTranslate(Math.round(x), Math.round(y));
                RectF dst = new RectF();
                if (bounds5 != null)imageMatrix.mapRect(dst, bounds5);
            }


            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        } else if (drawable instanceof GifDrawable) {
            Bitmap bitmap = ((GifDrawable) drawable).getFirstFrame();
            if (bitmap != null) {
                // The GIF's first frame is drawn straight into bounds5 without imageMatrix, so
                // text mapping uses whatever imageMatrix last held.
                canvas.drawBitmap(bitmap, null, bounds5, bitmapPaint);
            }
        } else {
            // Neither a bitmap nor a GIF: the layer area is filled with bitmapPaint.
            canvas.drawRect(0, 0, bounds.width(), bounds.height(), bitmapPaint);
        }
        if (bounds5 != null && posterData != null) {
            ArrayList arrayList = posterData.texts;
            // originSize is captured only once, so later bounds changes show up as a text scale
            // ratio.
            if (originSize.width() == 0) {
                originSize.set(baseRect);
            }
            if (arrayList != null && wrapperContext != null && textRegions != null) {
                // Cleared before laying out so that stale regions from earlier layouts can't be
                // tapped.
                textRegions.clear();

                for (int j = 0; j < arrayList.size(); j++) {
                    // 绘制时间和对应的文字
                    TextElement posterCoverText = (TextElement) arrayList.get(j);
                    if (posterCoverText != null) {
                        // sp 转 px : 将sp值转换为px值，保证文字大小不变
                        int px = (int) (posterCoverText.size * wrapperContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
                        String text = "";
                        // Text the user edited is shown as stored. Otherwise contentType picks the
                        // source: 2, 5 and 6 format the current time, 3 and 4 take labels from
                        // CollectionUtils and store them in content, so taps and serialize see
                        // what is shown; 0, 1 and unknown types use content unchanged.
                        if (posterCoverText.isChange) {
                            text = posterCoverText.content;
                        } else {
                            if (posterCoverText.contentType == 0) {
                                text = posterCoverText.content;
                            } else if (posterCoverText.contentType == 2) {
                                text = new SimpleDateFormat(posterCoverText.timeType).format(new Date(System.currentTimeMillis()));
                                posterCoverText.content = text;
                            } else if (posterCoverText.contentType == 1) {
                                text = posterCoverText.content;
                            } else if (posterCoverText.contentType == 3) {
                                text = CollectionUtils.getDateLabel();
                                posterCoverText.content = text;
                            }else if (posterCoverText.contentType ==4){
                                text = CollectionUtils.getTimeLabel();
                                posterCoverText.content = text;
                            }else if (posterCoverText.contentType ==5){
                                text = CollectionUtils.getTimeLabel() + " . "+new SimpleDateFormat(posterCoverText.timeType).format(new Date(System.currentTimeMillis()));
                                posterCoverText.content = text;
                            }else if (posterCoverText.contentType ==6){
                                long now = System.currentTimeMillis();
                                text = "" + new SimpleDateFormat("HH:mm").format(new Date(now));
                                posterCoverText.content = text;
                            } else {
                                text = posterCoverText.content;
                            }
                        }
                        // A copy of imageMatrix maps the text's poster-space anchor (x, y) to
                        // canvas coordinates in arrayOfFloat.
                        Matrix monitor = new Matrix();
                        float[] arrayOfFloat = new float[2];
                        monitor.set(imageMatrix);
                        float l = posterCoverText.x;
                        float t = posterCoverText.y;
                        float p[] = {l, t};
                        monitor.mapPoints(arrayOfFloat, p);

                        Typeface typeface = Typeface.DEFAULT;
                        String str = posterCoverText.textFont;
                        // Empty or "default" gives the default face and two names pick built-in
                        // faces; any other name is loaded from assets under a path built from
                        // "editor_font/" and the name.
                        if (TextUtils.equals(str, "default")||TextUtils.isEmpty(str)) {
                            typeface = Typeface.DEFAULT;
                        }else if (TextUtils.equals(str,"DEFAULT_BOLD")){
                            typeface = Typeface.DEFAULT_BOLD;
                        }else if (TextUtils.equals(str,"BOLD")){
                            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                        }else {
                            String fromAssets = ValueHelper.concatPair("editor_font/", str);
                            typeface = Typeface.createFromAsset(assets, fromAssets);
                        }
                        textPaint.setTypeface(typeface);
                        // Color.parseColor throws IllegalArgumentException if the stored color
                        // string can't be parsed.
                        textPaint.setColor(Color.parseColor(posterCoverText.color));
                        // Shrinks or grows text by how the display width differs from the first
                        // captured width.
                        float scale = originSize.width() / baseRect.width();
                        textPaint.setTextSize(px / scale);

                        // The image scale also scales the stored height, the default
                        // width and the max width of the text.
                        float scaleY = monitor.mapRadius(1f);
                        int height = (int) (posterCoverText.height * scaleY);
                        int textWidth = 0;
                        // Empty text takes its box width from the stored width rather than a
                        // measurement.
                        if (TextUtils.isEmpty(text)) {
                            textWidth = (int) (posterCoverText.width * scaleY);
                        } else {
                            textWidth = CollectionUtils.measureTextWidth(textPaint,text);
                        }
                        int boxWidth = (int) (posterCoverText.maxWidth * scaleY);
                        // Only text the user edited, in an editable element of content type 0 or
                        // 1, is cut down to fit. The loop tries shorter prefixes from the full
                        // length; the first prefix of at least 2 characters that fits is cut by
                        // one more character and gets "...". Example: if "abcd" is the first
                        // prefix of "abcdef" to fit, the text becomes "abc...". If no such prefix
                        // fits, the text is left whole.
                        if (!TextUtils.isEmpty(text) && textWidth > boxWidth && posterCoverText.contentType <= 1 && posterCoverText.isEdit && posterCoverText.isChange) {
                            try {
                                if (!TextUtils.isEmpty(text)) {
                                    if (text.length() > 0) {
                                        for (int index = text.length(); index > 0; --index) {
                                            String substring = text.substring(0, index);
                                            int measureLength = CollectionUtils.measureTextWidth(textPaint,substring);
                                            if (measureLength <= boxWidth && index > 1) {
                                                text = text.substring(0, index - 1) + "...";
                                                break;
                                            }
                                        }
                                    }
                                }

                            } catch (StringIndexOutOfBoundsException e) {
                                // Estimates how many characters fit from the width of the first
                                // character, capped at textLong, and ellipsizes to that count.
                                if (!TextUtils.isEmpty(text) && text.length() > 0) {
                                    int len = Math.abs(boxWidth / CollectionUtils.measureTextWidth(textPaint,text.substring(0, 1)));
                                    if (len > posterCoverText.textLong) {
                                        len = posterCoverText.textLong;
                                    }
                                    text = text.substring(0, len) + "...";
                                }
                            }
                        }
                        // Remeasures so the region's width follows the shortened text.
                        if (textWidth > boxWidth) {
                            textWidth = CollectionUtils.measureTextWidth(textPaint,text);
                        }
                        RectF rectF = new RectF();
                        float l1 = arrayOfFloat[0];
                        float t1 = arrayOfFloat[1];
                        // The anchor is the left edge, right edge or center of the box, matching
                        // the paint alignment. Vertically the box spans from y - 1.5h - padding to
                        // y - h/2 + padding and the baseline sits at y - h/2. Example: y = 300 and
                        // h = 40 give top 230, bottom 290 and baseline 280. Because height is an
                        // int, h/2 uses integer division.
                        if ("left".equals(posterCoverText.align)){
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            rectF.set(l1,t1-height*1.5F-textPadding,l1+textWidth,t1-height/2+textPadding);
                        }else if ("right".equals(posterCoverText.align)){
                            textPaint.setTextAlign(Paint.Align.RIGHT);
                            rectF.set(l1-textWidth,t1-height*1.5F-textPadding,l1,t1-height/2+textPadding);

                        }else {
                            //默认居中
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            rectF.set(l1-textWidth/2,t1-height*1.5F-textPadding,l1+textWidth/2,t1-height/2+textPadding);
                        }
                        // Keeps the element and its box so a tap can find which text it hit.
                        TextRegion textRegion = new TextRegion();
                        textRegion.coverText = posterCoverText;
                        textRegion.rect = rectF;
                        textRegions.add(textRegion);
                        Paint paint = fillPaint;
                        // Editable texts are highlighted only while borderVisible is true.
                        if (posterCoverText.isEdit && borderVisible) {
                            canvas.drawRect(rectF,paint);
                            canvas.drawRect(rectF,dashPaint);
                        }
                        // Empty text still shows a filled box unless showEmptyFrame is set.
                        if (TextUtils.isEmpty(text) && !showEmptyFrame){
                            canvas.drawRect(rectF,paint);
                        }
                        // Drawn at the mapped x, where the paint's alignment places it, with the
                        // baseline used by the box math.
                        canvas.drawText(text,arrayOfFloat[0],arrayOfFloat[1]-height/2, textPaint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchIntercept(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean updateBounds(RectF displayRect, RectF imageRect, RectF clipRect, boolean flag) {
        // baseRect is stored before the super call, so the display size is in place for the next
        // draw; the method returns false in all cases.
        if (displayRect!=null&&baseRect!=null){
            baseRect.set(displayRect);
        }
        super.updateBounds(displayRect, imageRect, clipRect, flag);
        return false;
    }

    public boolean onGestureEvent(GestureEvent gestureEvent) {
        return false;
    }

    public void onTouchUp(MotionEvent event) {

    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        boolean updated = false;
        float x = event.getX();
        float y = event.getY();
        TextRegion find = null;
        // Checks regions in text order and takes the first whose interior contains the tap. Edges
        // are excluded by the strict comparisons.
        for (int i = 0; textRegions!=null&&i < textRegions.size(); i++) {
            TextRegion textRegion = (TextRegion) textRegions.get(i);
            RectF rect = textRegion.rect;
            if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
                find = (TextRegion) textRegions.get(i);
                break;
            }
        }
        // A tap outside all regions clears the selection.
        selectedTextRegion = find;

        if (selectedTextRegion != null) {
            updated = true;
            TextElement posterCoverText = selectedTextRegion.coverText;
            // Non-editable texts are selected but open no input; updated is still true for them.
            if (editorCallback != null && posterCoverText.isEdit) {
                String hint = "";
                String selectedText = "";

                maxLength = posterCoverText.textLong;
                PhotoEditorActivity photoEditActivity = editorCallback.activity;
                // An open poster layout panel is removed and the editor view reset before text
                // input is shown.
                if (photoEditActivity.posterLayoutFragment != null) {
                    photoEditActivity.removeFragmentSafely(photoEditActivity.posterLayoutFragment);
                    photoEditActivity.posterLayoutFragment = null;
                    photoEditActivity.editorView.reset();
                }

                photoEditActivity.selectedCoverText = posterCoverText;
                selectedText = posterCoverText.content;
                hint = selectedText;
                // The counter starts at 0/max whatever the current content length is.
                photoEditActivity.textCountView.setText(String.format(Locale.ROOT,"0/%d", maxLength));
                // LengthFilter limits typed text to textLong characters.
                photoEditActivity.coverTextInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                photoEditActivity.coverTextInputLayout.setAlpha(1.0F);
                photoEditActivity.coverTextInputLayout.setVisibility(View.VISIBLE);
                photoEditActivity.textCountView.setVisibility(View.VISIBLE);
                photoEditActivity.bottomLayout.setVisibility(View.GONE);
                photoEditActivity.coverTextInput.setText("" + selectedText);
                photoEditActivity.coverTextInput.setHint(hint);
                photoEditActivity.coverTextInput.setMaxLines(1);
                photoEditActivity.coverTextInput.setSingleLine(true);

                try {
                    // Puts the caret at the end of the text, clamped to maxLength; any exception
                    // from setSelection is swallowed.
                    if (selectedText.length() <= maxLength) photoEditActivity.coverTextInput.setSelection(selectedText.length());
                    else {
                        photoEditActivity.coverTextInput.setSelection(maxLength);
                    }
                } catch (Exception e) {

                }
                // Content type 2 gets a date-time keyboard, type 3 text with the URI variation,
                // and all other types plain text.
                if (posterCoverText.contentType == 2) {
                    photoEditActivity.coverTextInput.setInputType(InputType.TYPE_CLASS_DATETIME);
                } else if (posterCoverText.contentType == 3) {
                    photoEditActivity.coverTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                } else {
                    photoEditActivity.coverTextInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                photoEditActivity.coverTextInput.setFocusable(true);
                photoEditActivity.coverTextInput.setFocusableInTouchMode(true);
                photoEditActivity.coverTextInput.requestFocus();
                photoEditActivity.inputMethodManager.showSoftInput(photoEditActivity.coverTextInput, 0);
                // An open bottom panel is closed with animation and the active layer's selection
                // cleared, so only text input stays active.
                if (photoEditActivity.bottomFragment != null) {
                    photoEditActivity.removeFragmentAnimated(photoEditActivity.bottomFragment);
                    if (photoEditActivity.activeLayer != null) {
                        photoEditActivity.activeLayer.clearSelection();
                    }
                    photoEditActivity.bottomFragment = null;
                }
            }
        }

        // Redraws whether or not a text was hit.
        onChanged();
        return updated;
    }

    public void onModeChanged(int flag) {

    }

    public DrawableLoadTask createTextLayer(String targetPath) {
        // The task loads targetPath with this layer set as its callback; the 1 is passed to the
        // constructor as is.
        DrawableLoadTask drawableLoadTask = new DrawableLoadTask(null, 1);
        drawableLoadTask.path = targetPath;
        drawableLoadTask.context = context;
        drawableLoadTask.callback = this;
        return drawableLoadTask;
    }

    public void updateSelectedText(String content) {
        // Does nothing if no text is selected, there is no poster data, or no text has the
        // selected id.
        if (selectedTextRegion != null && posterData != null) {
            TextElement posterCoverText1 = selectedTextRegion.coverText;
            if (posterData != null) {
                ArrayList arrayList = posterData.texts;
                if (arrayList != null) {
                    for (int i = 0; i < arrayList.size(); ++i) {
                        TextElement posterCoverText = (TextElement) arrayList.get(i);
                        // Matches by id, not by object, and updates only the first match.
                        if (posterCoverText.id == posterCoverText1.id) {
                            //已更改,做记录
                            posterCoverText.isChange = true;
                            posterCoverText.content = content;
                            onChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    public void setPosterData(PosterImageInfo posterData) {
        this.posterData = posterData;
        boolean blink = false;
        if (posterData != null) {
            // texts is iterated without a null check, so it must be non-null whenever posterData
            // is non-null.
            ArrayList arrayList = posterData.texts;

            for (Iterator iterator = arrayList.iterator();iterator.hasNext();) {
                TextElement posterCoverText = (TextElement) iterator.next();
                if (posterCoverText != null) {
                    if (posterCoverText.isEdit) {
                        blink = true;
                        break;
                    }
                }
            }
        }
        // Any earlier animator is cancelled so only one highlight runs at a time.
        if (highlightAnimator!=null){
            highlightAnimator.cancel();
            blinkRunning =false;
        }
        // A new animator counting 0 to 120 over 1000 ms, linear, is created only when some text is
        // editable. With repeatCount 1 it plays twice, about 2 seconds in all.
        if (blink && !blinkRunning&&!(highlightAnimator=ValueAnimator.ofInt(0,120)).isRunning()){
            highlightAnimator.setDuration(1000);
            highlightAnimator.setInterpolator(new LinearInterpolator());
            highlightAnimator.setRepeatCount(1);
            highlightAnimator.addUpdateListener(new AnimationUpdateListener(this,14));
            highlightAnimator.addListener(new com.fenvaro.camera.makeup.cam.widget.AnimatorStateListener(this,4));
            highlightAnimator.start();
        }
    }

    @Override
    public void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        // Writes { LAYER, PARAMS: {...} }; the two endObject calls below close PARAMS and then the
        // outer object.
        jsonWriter.name("LAYER").value("POSTER_BACKGROUND");
        jsonWriter.name("PARAMS").beginObject();
        if (uri != null) {
            jsonWriter.name("URI").value(uri);
        }
        if (path != null) {
            jsonWriter.name("PATH").value(path.toString());
        }
        jsonWriter.name("CUSTOM_IMAGE").value(customImage);
        jsonWriter.name("SCALE").value(scale);
        // WIDTH and HEIGHT come from the current layer bounds, ORIGIN_WIDTH and ORIGIN_HEIGHT from
        // the size captured on first draw.
        jsonWriter.name("WIDTH").value(bounds.width());
        jsonWriter.name("HEIGHT").value(bounds.height());
        if (originSize!=null){
            jsonWriter.name("ORIGIN_WIDTH").value(originSize.width());
            jsonWriter.name("ORIGIN_HEIGHT").value(originSize.height());
        }
        if (posterData!=null&&posterData.texts!=null){
            // origin_height is the current display rect height, apart from ORIGIN_HEIGHT above.
            jsonWriter.name("origin_height").value(baseRect.height());
            jsonWriter.name("posterLayoutId").value(posterData.id);
            ArrayList arrayList = posterData.texts;
            if (arrayList != null) {
                jsonWriter.name("postCoverText").beginArray();
                Iterator iterator = arrayList.iterator();

                // Each text writes its own JSON into the postCoverText array, including any
                // content draw or an edit stored in it.
                while(iterator.hasNext()) {
                    TextElement posterCoverText = (TextElement)iterator.next();
                    posterCoverText.serialize(jsonWriter);
                }

                jsonWriter.endArray();
            }
        }
        jsonWriter.endObject();
        jsonWriter.endObject();
    }

    @Override
    public int getLayerIndex() {
        return 0;
    }

}

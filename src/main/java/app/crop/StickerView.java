/*
 * Draws a sticker drawable as a transformable layer inside bounds, using a Paint with a selectable
 * Porter-Duff blend mode and partial alpha. bindItem receives the drawable and derives bounds from
 * it. On a first load it also scales the layer to cover the view and centres it there. A double
 * tap within 220 ms does the same cover-and-centre fit. The blend index is written to JSON as
 * ferModeIndex and read back by fromJson, and fromJson marks the sticker as loaded so bindItem
 * keeps the restored transform.
 */
package app.crop;

import app.camera.gesture.JsonLayer;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.brush.BrushPath;

import editor.layer.DualExposureLayer;
import editor.layer.LayerGroup;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import model.LayerData;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.io.IOException;

public final class StickerView extends TransformableView implements JsonLayer
{
  /**
   * Index into blendModes; it starts at 3, the DARKEN entry, which matches the Xfermode the
   * constructor installs.
   */
  public int blendMode;
  public RectF bounds;
  public Bitmap bitmap;
  public Drawable drawable;
  public boolean loaded;
  public final LayerData data;
  public long lastTapTime;
  public final Paint paint;
  /**
   * Draw alpha out of 255; 204 is 80 % opacity, used for every blend mode except the last.
   */
  public int alpha;
  public final Xfermode[] blendModes;
  public int viewWidth;
  public int viewHeight;

  public StickerView(LayerGroup layerGroup, LayerData layerData) {
      super(layerGroup);
      this.loaded = false;
      this.alpha = 204;
      this.lastTapTime = 0;
      this.blendMode = 3;
      PorterDuff.Mode mode = PorterDuff.Mode.DARKEN;
      // Index 0 is null, so selecting it through fromJson clears the Xfermode and the sticker
      // draws with plain source-over compositing.
      Xfermode[] xferArray = {null, new PorterDuffXfermode(PorterDuff.Mode.SCREEN), new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN), new PorterDuffXfermode(PorterDuff.Mode.DARKEN), new PorterDuffXfermode(PorterDuff.Mode.OVERLAY), new PorterDuffXfermode(PorterDuff.Mode.ADD), new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)};
      this.blendModes = xferArray;
      this.data = layerData;
      Paint paint = new Paint(1);
      this.paint = paint;
      Xfermode xfer = new PorterDuffXfermode(mode);
      paint.setXfermode(xfer);
      paint.setAntiAlias(true);
      paint.setAlpha(this.alpha);
      ViewConfiguration.get(layerGroup.context).getScaledTouchSlop();
      BrushPath path = new BrushPath();
      this.touchMode = 3;
  }

  public static StickerView fromJson(DualExposureLayer dualExposureLayer, JSONObject jsonObjectWrapper) {
      // The layer data is nested under the EditorSticker key, while the blend index and transform
      // parameters sit at the top level of the same object.
      LayerData layerData = LayerData.parse(jsonObjectWrapper.getJSONObject("EditorSticker"));
      StickerView stickerView = new StickerView(dualExposureLayer, layerData);
      // The stored index must lie in 0..6; any other value makes the array lookup below throw
      // ArrayIndexOutOfBoundsException.
      int blendIndex = jsonObjectWrapper.getIntValue("ferModeIndex");
      stickerView.blendMode = blendIndex;
      Xfermode xfer = stickerView.blendModes[blendIndex];
      stickerView.paint.setXfermode(xfer);
      stickerView.parseParams(jsonObjectWrapper, null);
      // Setting loaded here makes bindItem skip its fit-to-view step, so the transform restored by
      // parseParams is kept.
      stickerView.loaded = true;
      return stickerView;
  }

  @Override
  public final void prepareDraw(Canvas canvas) {
      // hideScale is set before the superclass prepares the canvas, so the superclass sees it on
      // every draw.
      this.hideScale = true;
      super.prepareDraw(canvas);
  }

  @Override
  public final void drawFrame(Canvas canvas) {
  }

  @Override
  public final RectF getBounds2() {
      return this.bounds;
  }

  @Override
  public final void drawContent(Canvas canvas) {
      // Nothing is drawn until bindItem has supplied a drawable.
      if (this.drawable == null) return;
      // The last blend mode (MULTIPLY) is drawn fully opaque; every other mode uses the stored
      // alpha.
      if (this.blendMode == this.blendModes.length - 1) {
          this.paint.setAlpha(255);
      } else {
          this.paint.setAlpha(this.alpha);
      }
      if (this.drawable instanceof BitmapDrawable) {
          this.bitmap = ((BitmapDrawable) this.drawable).getBitmap();
          canvas.drawBitmap(this.bitmap, null, this.bounds, this.paint);
      } else if (this.drawable instanceof GifDrawable) {
          // Only the first frame of a GIF is drawn, so the sticker stays static; a null first
          // frame draws nothing.
          this.bitmap = ((GifDrawable) this.drawable).getFirstFrame();
          if (this.bitmap != null) {
              canvas.drawBitmap(this.bitmap, null, this.bounds, this.paint);
          }
      } else {
          // Other drawable types draw at their own bounds and without this paint, so neither the
          // blend mode nor the alpha applies to them.
          this.drawable.draw(canvas);
      }
  }

  @Override
  public final void resetGesture(MotionEvent motionEvent) {
      // A gesture that starts within 220 ms of the previous one counts as a double tap and refits
      // the layer.
      if (System.currentTimeMillis() - this.lastTapTime < 220L) {
          RectF bounds = this.boundsRect;
          float width = bounds.width();
          float height = bounds.height();
          // The larger of the two view/bounds ratios makes the layer cover the view. For example,
          // bounds of 540×1200 in a 1080×1920 view give 2.0 and 1.6, so 2.0 is used.
          float scaleX = this.viewWidth / width;
          float scaleY = this.viewHeight / height;
          // dx and dy are the offset of the layer centre from the view centre; they are negated
          // when passed on.
          float dx = (bounds.centerX() - (this.viewWidth / 2));
          float dy = (bounds.centerY() - (this.viewHeight / 2));
          // A NaN rotation is reset to 0 before rotateAndScale uses it.
          if (Float.isNaN(this.degree)) {
              this.degree = 0.0f;
          }
          float maxScale = Math.max(scaleX, scaleY);
          rotateAndScale(maxScale, maxScale, -dx, -dy);
      }
      // The timestamp is updated on every call, so a third quick tap counts as another double tap
      // measured from the second.
      this.lastTapTime = System.currentTimeMillis();
      super.resetGesture(motionEvent);
  }

  @Override
  public final void release() {
  }

  @Override
  public final void serialize(JsonWriter jsonWriter) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("ferModeIndex");
      jsonWriter.value(this.blendMode);
      // The superclass writes its fields into the same JSON object, after the blend index and
      // before the layer data.
      super.serialize(jsonWriter);
      this.data.serialize(jsonWriter);
      jsonWriter.endObject();
  }

  @Override
  public final void serializeExtra(JsonWriter jsonWriter) {
  }

  @Override
  public final void bindItem(Object obj) {
      Drawable drawable = (Drawable) obj;
      this.drawable = drawable;
      if (drawable != null) {
          if (drawable instanceof BitmapDrawable) {
              // Bitmap stickers take their intrinsic pixel size as bounds, with the origin at 0,0.
              this.bounds = new RectF(0.0f, 0.0f, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
          } else if (drawable instanceof GifDrawable) {
              Bitmap bitmap = ((GifDrawable) drawable).getFirstFrame();
              // A GIF with no first frame leaves bounds as it was, which is null if nothing was
              // bound before.
              if (bitmap != null) {
                  this.bounds = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
              }
          } else {
              Rect bounds = this.drawable.copyBounds();
              this.bounds = new RectF(bounds);
          }
          // The layer is redrawn only when ensureTransformReady reports true.
          if (this.ensureTransformReady()) {
              this.invalidateAll();
          }
          // Only stickers not restored from JSON are fitted. The fit uses the transformed
          // boundsRect and the larger scale, so the layer covers the view, and then the layer is
          // moved so its centre sits at the view centre.
          if (!this.loaded) {
              RectF rect = this.boundsRect;
              float width = rect.width();
              float height = rect.height();
              float widthScale = this.viewWidth / width;
              float heightScale = this.viewHeight / height;
              float scale = Math.max(widthScale, heightScale);
              this.applyScale(scale, scale, true);
              // The view size is halved with integer division before conversion, so an odd width
              // such as 1081 gives a centre of 540.
              float translateX = (this.viewWidth / 2) - rect.centerX();
              float translateY = (this.viewHeight / 2) - rect.centerY();
              this.translateBy(translateX, translateY);
          }
      }
  }
}

/*
 * Routes messages to one of several editor components, held through a weak reference, by the
 * integer type fixed at construction. Each constructor that takes a component binds the handler to
 * the main looper and stores that component. The no-argument and looper-plus-type constructors
 * leave target unset, so for those the caller must assign target before any message arrives. Each
 * branch reads message.what as a command for its component, such as scroll-idle polling, panel
 * switching or crop bounds updates. The largest branch, type 0, rebuilds an edit document for the
 * processing service and on what 3 writes the rendered bitmap to a cutout folder or to the shared
 * image collection, then posts a completion task to the main handler and stops the worker thread.
 */
package app.camera.gesture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.AdRenderer;
import com.fenvaro.lib.photos.editor.view.BlendModeFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.DetailFragment;
import com.fenvaro.lib.photos.editor.view.EditorFilterFragment;
import com.fenvaro.lib.photos.editor.view.OverlayFragment;
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.photos.imageprocs.ProcessingService;

import editor.layer.LayerGroup;
import editor.layer.PlaceholderLayer;
import editor.layer.SingleImageLayer;
import gallery.transform.ImageTransform;
import app.editor2.EditorActionListener;
import app.editor2.EditorDocument;
import document.ImageBuffer;
import exif.ExifEntry;
import exif.ExifStream;
import exif.ExifWriter;
import app.crop.BitmapLayer;
import app.crop.TransformableView;
import app.camera.gesture.BaseLayer;
import layer.LayerCallback;
import editor.ImageProcessor;
import host.EditMode;
import editor.loader.FinalImageProcessor;
import editor.loader.FinalImageResult;
import strings.StringUtil;
import render.face.ImageDownloadTask;
import util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Every cast in handleMessage relies on type and the class of the object in target matching. The
 * typed constructors keep them matched, while the (Looper, int) constructor leaves that to the
 * caller.
 */
public final class EditorHandler extends Handler {
    // Selects which kind of target handleMessage dispatches to.
    public final int type;
    /**
     * Held weakly so a queued or delayed message does not keep a destroyed fragment, view or
     * activity reachable. Branches that null-check get() drop the message once the target is
     * collected. The field is public and not final because the (Looper, int) constructor never
     * sets it.
     */
    public WeakReference target;

    /**
     * Uses the looper of the constructing thread and selects the dialog branch, type 2. target
     * stays null here, and the dialog branch calls get() on it for button codes, so it must be
     * assigned before such messages arrive.
     */
    public EditorHandler() {
        super();
        this.type = 2;
    }

    /**
     * Binds to the main looper whichever thread constructs it, so the layer callback runs on the
     * UI thread.
     */
    public EditorHandler(BaseLayer layer) {
        super(Looper.getMainLooper());
        this.type = 1;
        this.target = new WeakReference((Object) layer);
    }

    public EditorHandler(EditorScrollView editorScrollView) {
        super(Looper.getMainLooper());
        this.type = 7;
        this.target = new WeakReference((Object) editorScrollView);
    }

    public EditorHandler(SkinSmoothFragment fragment) {
        super(Looper.getMainLooper());
        this.type = 5;
        this.target = new WeakReference((Object) fragment);
    }

    public EditorHandler(SplicingFragment fragment) {
        super(Looper.getMainLooper());
        this.type = 6;
        this.target = new WeakReference((Object) fragment);
    }

    public EditorHandler(CropFragment fragment) {
        super(Looper.getMainLooper());
        this.type = 4;
        this.target = new WeakReference((Object) fragment);
    }

    public EditorHandler(BlendModeFragment fragment) {
        super(Looper.getMainLooper());
        this.type = 3;
        this.target = new WeakReference((Object) fragment);
    }

    /**
     * Type 10 has no case of its own. It reaches the default branch, which also receives any
     * unknown type and casts target to SingleImageLayer.
     */
    public EditorHandler(SingleImageLayer layer) {
        super(Looper.getMainLooper());
        this.type = 10;
        this.target = new WeakReference((Object) layer);
    }

    /**
     * Case 8 handles activity messages 1 to 10. Message 3 re-posts itself on this same handler, so
     * this instance must stay in use for idle polling to continue.
     */
    public EditorHandler(PhotoEditorActivity activity) {
        super(Looper.getMainLooper());
        this.type = 8;
        this.target = new WeakReference((Object) activity);
    }

    /**
     * Type 9 branch. On what 3 it compresses the processor's thumbnail into a temporary PNG under
     * a pictures directory and posts an ImageDownloadTask with code 27 and that file to the
     * processor's handler. The thumbnail is recycled right after posting, so the task must work
     * from the file and not from the bitmap. Other what values and a collected processor are
     * ignored.
     */
    private void saveBitmap(Message message) {
        // Only valid when target was set to a FinalImageProcessor. Any other object throws
        // ClassCastException here.
        FinalImageProcessor processor = (FinalImageProcessor) this.target.get();
        if (processor != null) {
            int i = message.what;
            FinalImageResult finalImageResult = processor.result;
            if (i == 3) {
                try {
                    Bitmap thumbnail = finalImageResult.thumbnail;
                    // A missing or already recycled thumbnail skips the write, and then no task is
                    // posted.
                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        ImageRequest request = finalImageResult.request;
                        long currentTimeMillis = System.currentTimeMillis();
                        String resolveDir = ImageRequest.resolveDir(processor.editorView.requireContext(), Environment.DIRECTORY_PICTURES);
                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                        String buildPath = request.buildPath(currentTimeMillis, resolveDir, "editorTempFile", compressFormat);
                        File file = new File(buildPath);
                        OutputStream stream = null;
                        try {
                            stream = new FileOutputStream(file);
                            // PNG is lossless, so the quality of 100 has no effect on the output.
                            thumbnail.compress(compressFormat, 100, stream);
                        } catch (SecurityException e) {
                            Log.e("FinalProcessor", "securityException = " + e.getMessage());
                        } catch (Exception e) {
                            Log.e("FinalProcessor", "securityException = " + e.getMessage());
                        } finally {
                            // Closing in finally releases the file even when compress throws. A
                            // failed close is only logged.
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    Log.e("FinalProcessor", "IOException = " + e.getMessage());
                                }
                            }
                        }
                        // Posted whenever the thumbnail was usable, including when opening or
                        // writing the file threw above, because those exceptions are caught and
                        // logged.
                        processor.handler.post(new ImageDownloadTask(processor, 27, file, false));
                    }
                    // Recycling frees the pixel memory at once instead of waiting for collection.
                    // The repeated check covers a thumbnail that was null or recycled from the
                    // start.
                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        thumbnail.recycle();
                    }
                } catch (OutOfMemoryError e) {
                    // An OutOfMemoryError anywhere in the write is logged and not rethrown.
                    Log.e("FinalProcessor", " e=" + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Each case returns on its own. Type 9 delegates to saveBitmap, and every value outside 0
        // to 9 falls to default, which treats target as a SingleImageLayer.
        switch (this.type) {
            case 0: {
                // Reached only through the (Looper, int) constructor with type 0. The fragment
                // supplies the save job, the processing service (used as Context and content
                // resolver), the main and work handlers, and the worker thread.
                AspectRatioListFragment aspectRatioListFragment = (AspectRatioListFragment) this.target.get();
                if (aspectRatioListFragment != null) {
                    int i2 = message.what;
                    SaveJob saveJob = aspectRatioListFragment.job;
                    ProcessingService processingService = aspectRatioListFragment.service;
                    // what 1 rebuilds the document and submits it, what 2 releases the buffer and
                    // queues what 3 on workHandler, and what 3 writes the bitmap. Other values are
                    // ignored.
                    if (i2 != 1) {
                        if (i2 != 2) {
                            if (i2 == 3) {
                                try {
                                    ImageBuffer imageBuffer = saveJob.imageBuffer;
                                    // Without a buffer there is nothing to save, and the method
                                    // returns before any of the cleanup below.
                                    if (imageBuffer == null) {
                                        return;
                                    }
                                    Bitmap bitmap = imageBuffer.getBitmap();
                                    // A null bitmap skips both destinations and goes straight to
                                    // recycling the source bitmap.
                                    if (bitmap != null) {
                                        FrameSink frameSink = saveJob.sink;
                                        long currentTimeMillis = System.currentTimeMillis();
                                        Handler mainHandler = aspectRatioListFragment.mainHandler;
                                        // saveToGallery false hands a cutout to the sink's
                                        // saveCutout, while true publishes the image to the shared
                                        // image collection.
                                        if (!frameSink.saveToGallery) {
                                            String resolveDir = FrameSink.resolveDir(processingService, Environment.DIRECTORY_PICTURES);
                                            // The editorCutout folder is emptied before each new
                                            // cutout. Only its direct entries are deleted, and
                                            // File.delete leaves non-empty subfolders in place.
                                            // listFiles returns null on an I/O error, which skips
                                            // the loop.
                                            File cutoutDir = new File(StringUtil.concat(resolveDir, "/editorCutout"));
                                            if (cutoutDir.exists()) {
                                                File[] files = cutoutDir.listFiles();
                                                if (files != null && files.length > 0) {
                                                    for (File oldFile : files) {
                                                        if (oldFile != null && oldFile.exists()) {
                                                            oldFile.delete();
                                                        }
                                                    }
                                                }
                                            }
                                            // saveCutout receives the main handler and the job, so
                                            // any completion signalling on this path is left to
                                            // it.
                                            frameSink.saveCutout(aspectRatioListFragment.service, currentTimeMillis, bitmap,
                                                    frameSink.options, mainHandler, aspectRatioListFragment.job, frameSink.format);
                                        } else {
                                            // The cache path is built before the version check
                                            // because both branches use it. The legacy branch
                                            // writes to it, and both pass the File to the
                                            // completion task.
                                            String buildCachePath = frameSink.buildCachePath(currentTimeMillis);
                                            File file = new File(buildCachePath);
                                            // Dimensions come from the sink's source image. A zero
                                            // in either is replaced by the rendered bitmap's size
                                            // further down.
                                            int width = frameSink.image.getWidth();
                                            int height = frameSink.image.getHeight();
                                            HandlerThread workerThread = aspectRatioListFragment.workerThread;
                                            // SDK_INT above 29 (API 30 or later) inserts a pending
                                            // MediaStore row and writes through a file descriptor.
                                            // API 29 and below write to a real path and register
                                            // it afterwards, so a device at API 29 takes the file
                                            // branch.
                                            if (Build.VERSION.SDK_INT > 29) {
                                                FileOutputStream fileOutputStream = null;
                                                ParcelFileDescriptor openFileDescriptor = null;
                                                Uri insert = null;
                                                try {
                                                    String fileName = PathUtil.fileName(buildCachePath);
                                                    String mimeType;
                                                    // The mime type follows the compress format: PNG and
                                                    // WEBP map to their own types, and any other format,
                                                    // JPEG included, maps to image/jpeg.
                                                    switch (frameSink.format) {
                                                        case PNG:
                                                            mimeType = "image/png";
                                                            break;
                                                        case WEBP:
                                                            mimeType = "image/webp";
                                                            break;
                                                        default:
                                                            mimeType = "image/jpeg";
                                                            break;
                                                    }
                                                    // The pending values receive width and height before
                                                    // the zero fallback below, so a zero from the source
                                                    // image reaches the row unchanged. The fallback only
                                                    // changes the EXIF entries.
                                                    ContentValues buildPendingValues = AspectRatioListFragment.buildPendingValues(width, height,
                                                            currentTimeMillis, fileName, mimeType);
                                                    // is_pending 1 keeps the row hidden from other apps
                                                    // while it is written. It is cleared by the update
                                                    // below only after the bitmap has been fully
                                                    // compressed.
                                                    buildPendingValues.put("is_pending", Integer.valueOf(1));
                                                    // The catch blocks receive any failure from here on.
                                                    // If the failure comes before insert returns, insert
                                                    // is still null there.
                                                    insert = processingService.getContentResolver()
                                                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, buildPendingValues);
                                                    ContentResolver contentResolver = processingService.getContentResolver();
                                                    openFileDescriptor = contentResolver.openFileDescriptor(insert, "w", null);
                                                    fileOutputStream = new FileOutputStream(openFileDescriptor.getFileDescriptor());
                                                    // Zero dimensions fall back to the bitmap's size, so
                                                    // an image of 0 x 1200 with a 1080 x 1350 bitmap
                                                    // gives 1080 x 1200.
                                                    if (width == 0) {
                                                        width = bitmap.getWidth();
                                                    }
                                                    if (height == 0) {
                                                        height = bitmap.getHeight();
                                                    }
                                                    Bitmap.CompressFormat compressFormat = frameSink.format;
                                                    Bitmap.CompressFormat compressFormat2 = Bitmap.CompressFormat.JPEG;
                                                    // EXIF is written only for JPEG output with
                                                    // writeExifScoped set. The source EXIF is read from
                                                    // sourceUri, and orientation 1, the final width and
                                                    // the final height are written as entries.
                                                    if (compressFormat == compressFormat2 && frameSink.writeExifScoped) {
                                                        try {
                                                            ExifWriter exifWriter = new ExifWriter();
                                                            exifWriter.setInput(contentResolver.openInputStream(frameSink.sourceUri));
                                                            ExifEntry addEntry = exifWriter.addEntry(ExifWriter.ORIENTATION, 1);
                                                            ExifEntry addEntry3 = exifWriter.addEntry(ExifWriter.IMAGE_WIDTH, width);
                                                            ExifEntry addEntry2 = exifWriter.addEntry(ExifWriter.IMAGE_HEIGHT, height);
                                                            exifWriter.writeEntry(addEntry);
                                                            exifWriter.writeEntry(addEntry3);
                                                            exifWriter.writeEntry(addEntry2);
                                                            int i3 = frameSink.quality;
                                                            // The compressed JPEG goes out through ExifStream,
                                                            // which wraps the descriptor stream and uses the
                                                            // prepared writer and its options. flush pushes any
                                                            // remaining bytes before finally closes the
                                                            // descriptor.
                                                            ExifStream exifStream = new ExifStream(fileOutputStream, exifWriter);
                                                            exifStream.options = exifWriter.options;
                                                            bitmap.compress(compressFormat2, i3, exifStream);
                                                            exifStream.flush();
                                                        } catch (Exception e) {
                                                            // On any EXIF failure the partly written output is
                                                            // discarded by truncating the channel to zero. That
                                                            // also moves the channel position back to 0, so the
                                                            // plain re-compress at the sink's format and quality
                                                            // starts at the beginning of the file.
                                                            fileOutputStream.getChannel().truncate(0);
                                                            bitmap.compress(frameSink.format, frameSink.quality, fileOutputStream);
                                                            Log.e("FinalProcessor", "IOException  =" + e.getMessage());
                                                        }
                                                    } else {
                                                        bitmap.compress(compressFormat, frameSink.quality, fileOutputStream);
                                                    }
                                                    // Clearing is_pending publishes the row. Only after
                                                    // that is the completion task posted with mode 0,
                                                    // and the worker thread is asked to quit once its
                                                    // due messages are handled.
                                                    ContentValues contentValues = new ContentValues();
                                                    contentValues.put("is_pending", Integer.valueOf(0));
                                                    contentResolver.update(insert, contentValues, null, null);
                                                    mainHandler.post(new SaveCompletedTask(aspectRatioListFragment, insert, file, 0));
                                                    workerThread.quitSafely();
                                                } catch (SecurityException e) {
                                                    Log.e("FinalProcessor", "securityException 1= " + e.getMessage());
                                                    abandonPendingSave(processingService.getContentResolver(), insert, workerThread);
                                                } catch (Exception e) {
                                                    Log.e("FinalProcessor", "securityException 2= " + e.getMessage());
                                                    abandonPendingSave(processingService.getContentResolver(), insert, workerThread);
                                                } finally {
                                                    // Stream and descriptor are closed on every path.
                                                    // The stream goes first because it wraps the
                                                    // descriptor's file descriptor.
                                                    try {
                                                        if (fileOutputStream != null) {
                                                            fileOutputStream.close();
                                                        }
                                                        if (openFileDescriptor != null) {
                                                            openFileDescriptor.close();
                                                        }
                                                    } catch (IOException e) {
                                                        Log.e("FinalProcessor", "IOException 3= " + e.getMessage());
                                                    }
                                                }
                                            } else {
                                                // The legacy branch writes straight to the cache
                                                // path, and try-with-resources closes the stream. An
                                                // IOException from opening, writing or reading EXIF
                                                // skips registration but still quits the worker
                                                // thread.
                                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                                    // Same zero fallback as the scoped branch, but here
                                                    // it happens before the row values are built, so the
                                                    // inserted dimensions are never zero unless the
                                                    // bitmap's are.
                                                    int i4 = width == 0 ? bitmap.getWidth() : width;
                                                    if (height == 0) {
                                                        height = bitmap.getHeight();
                                                    }
                                                    ContentResolver contentResolver = processingService.getContentResolver();
                                                    // EXIF needs writeExif, a non-null sourceUri and
                                                    // JPEG output. Any other combination compresses
                                                    // plainly at the sink's quality.
                                                    if (frameSink.writeExif && frameSink.sourceUri != null) {
                                                        Bitmap.CompressFormat compressFormat = frameSink.format;
                                                        Bitmap.CompressFormat compressFormat2 = Bitmap.CompressFormat.JPEG;
                                                        if (compressFormat == compressFormat2) {
                                                            ExifWriter exifWriter2 = new ExifWriter();
                                                            exifWriter2.setInput(contentResolver.openInputStream(frameSink.sourceUri));
                                                            ExifEntry addEntry4 = exifWriter2.addEntry(ExifWriter.ORIENTATION, 1);
                                                            ExifEntry addEntry5 = exifWriter2.addEntry(ExifWriter.IMAGE_WIDTH, i4);
                                                            ExifEntry addEntry6 = exifWriter2.addEntry(ExifWriter.IMAGE_HEIGHT, height);
                                                            exifWriter2.writeEntry(addEntry4);
                                                            exifWriter2.writeEntry(addEntry5);
                                                            exifWriter2.writeEntry(addEntry6);
                                                            ExifStream exifStream2 = new ExifStream(fileOutputStream, exifWriter2);
                                                            exifStream2.options = exifWriter2.options;
                                                            // This EXIF path compresses at a fixed quality of
                                                            // 90, while the other legacy paths use
                                                            // frameSink.quality.
                                                            bitmap.compress(compressFormat2, 90, exifStream2);
                                                            exifStream2.flush();
                                                        } else {
                                                            bitmap.compress(frameSink.format, frameSink.quality, fileOutputStream);
                                                        }
                                                    } else {
                                                        bitmap.compress(frameSink.format, frameSink.quality, fileOutputStream);
                                                    }
                                                    String fileName = PathUtil.fileName(buildCachePath);
                                                    // The length is read while the stream is still open,
                                                    // after compress and flush have written the bytes
                                                    // through the unbuffered FileOutputStream.
                                                    long length = file.length();
                                                    String mimeType;
                                                    switch (frameSink.format) {
                                                        case PNG:
                                                            mimeType = "image/png";
                                                            break;
                                                        case WEBP:
                                                            mimeType = "image/webp";
                                                            break;
                                                        default:
                                                            mimeType = "image/jpeg";
                                                            break;
                                                    }
                                                    // The final values carry name, timestamp, byte
                                                    // length, path, dimensions and mime type, so the row
                                                    // is inserted complete and not pending.
                                                    ContentValues buildFinalValues = AspectRatioListFragment.buildFinalValues(fileName,
                                                            currentTimeMillis, length, buildCachePath, i4, height, mimeType);
                                                    Uri insert2 = processingService.getContentResolver()
                                                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, buildFinalValues);
                                                    // Posted with mode 1, against 0 in the scoped
                                                    // branch, along with the row Uri and the cache file.
                                                    mainHandler.post(new SaveCompletedTask(aspectRatioListFragment, insert2, file, 1));
                                                    workerThread.quitSafely();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    workerThread.quitSafely();
                                                }
                                            }
                                        }
                                    }
                                    // Cleanup runs after either destination and also when the
                                    // bitmap was null: the buffer's source bitmap is recycled
                                    // unless it already was.
                                    Bitmap sourceBitmap = imageBuffer.sourceBitmap;
                                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                                        imageBuffer.sourceBitmap.recycle();
                                    }
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.isRecycled();
                                    }
                                    return;
                                } catch (OutOfMemoryError e) {
                                    // An OutOfMemoryError during the save is logged and not
                                    // rethrown, and the branch ends through the common return
                                    // below.
                                    Log.e("FinalProcessor", "OutOfMemoryError e=" + e.getMessage());
                                }
                            }
                        } else {
                            // After what 2 the buffer is released first, and only then is what 3
                            // queued on workHandler.
                            saveJob.imageBuffer.release();
                            aspectRatioListFragment.workHandler.obtainMessage(3).sendToTarget();
                        }
                    } else if (saveJob != null) {
                        EditorDocument document = saveJob.document;
                        if (document != null) {
                            ImageBuffer imageBuffer = saveJob.imageBuffer;
                            if (imageBuffer != null) {
                                // The job's stored document JSON is parsed and rebuilt in the
                                // Final context, which yields the root element cast to
                                // LayerElements.
                                JSONObject json = JSON.parseObject(saveJob.documentJson);
                                DeserializeContext context = DeserializeContext.Final;
                                LayerElements layer = (LayerElements) ((EditorDocument) document).deserialize(json, context);
                                // The owner, the document's change listener and the attached
                                // buffer are all set before submit hands the layer to the service.
                                layer.owner = aspectRatioListFragment;
                                document.changeListener = imageBuffer;
                                imageBuffer.attach();
                                processingService.submit(layer);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                // Only what 1 is handled. arg1 is forwarded to the layer's callback, with the
                // layer passed as the source.
                BaseLayer baseLayer = (BaseLayer) this.target.get();
                if (baseLayer != null) {
                    LayerCallback callback = baseLayer.callback;
                    if (callback != null && message.what == 1) {
                        callback.onLayerMessage(baseLayer, message.arg1);
                    }
                }
                return;
            }
            case 2: {
                // Codes -1, -2 and -3 go to the OnClickListener carried in obj, with the target as
                // the dialog and the code as the button. Code 1 dismisses the dialog carried in
                // obj, and all other codes are ignored.
                int i6 = message.what;
                if (i6 != -3 && i6 != -2 && i6 != -1) {
                    if (i6 == 1) {
                        ((DialogInterface) message.obj).dismiss();
                    }
                } else {
                    ((DialogInterface.OnClickListener) message.obj)
                            .onClick((DialogInterface) this.target.get(), message.what);
                }
                return;
            }
            case 3: {
                BlendModeFragment blendModeFragment = (BlendModeFragment) this.target.get();
                // Requires what 1 and a live host, and the host is cast to PhotoEditorActivity.
                // The progress bar gets visibility 8, the current processor's layer snapshot is
                // reported through onBatchChanged, and the fragment is removed with animation.
                if (blendModeFragment != null && message.what == 1 && blendModeFragment.editorHost != null) {
                    blendModeFragment.progressBar.setVisibility(8);
                    ImageProcessor currentProcessor = ((PhotoEditorActivity) blendModeFragment.editorHost).getCurrentProcessor();
                    if (currentProcessor != null) {
                        List layers = currentProcessor.snapshot();
                        ((PhotoEditorActivity) blendModeFragment.editorHost).onBatchChanged(layers);
                    }
                    ((PhotoEditorActivity) blendModeFragment.editorHost).removeFragmentAnimated(blendModeFragment);
                }
                return;
            }
            case 4: {
                CropFragment cropFragment = (CropFragment) this.target.get();
                if (cropFragment != null && message.what == 1) {
                    // Replays a press of the confirm button, so the message takes the same path as
                    // the user tapping it.
                    cropFragment.onClick(cropFragment.confirmButton);
                }
                return;
            }
            case 5: {
                SkinSmoothFragment skinSmoothFragment = (SkinSmoothFragment) this.target.get();
                if (skinSmoothFragment != null && message.what == 1) {
                    // Only what 1 commits, and nothing happens once the fragment has been
                    // collected.
                    skinSmoothFragment.commit();
                }
                return;
            }
            case 6: {
                SplicingFragment splicingFragment = (SplicingFragment) this.target.get();
                if (splicingFragment != null && message.what == 1) {
                    // Re-applies the current selection with false instead of choosing a new
                    // position.
                    splicingFragment.setSelectedPosition(splicingFragment.selectedPosition, false);
                }
                return;
            }
            case 7: {
                EditorScrollView editorScrollView = (EditorScrollView) this.target.get();
                if (editorScrollView != null) {
                    int i = message.what;
                    if (i != 1) {
                        // what 2 ends scrolling at once without comparing offsets. It does nothing
                        // if there is no listener or scroll handler.
                        if (i == 2 && editorScrollView.listener != null) {
                            Handler scrollHandler = editorScrollView.scrollHandler;
                            if (scrollHandler != null) {
                                int i7 = EditorScrollView.IDLE_DELAY;
                                scrollHandler.removeCallbacksAndMessages(null);
                                ((EditorActionListener) editorScrollView.listener).activity.scrolling = false;
                            }
                        }
                    } else {
                        editorScrollView.settling = false;
                        // what 1 is a poll. If the offset moved since the last poll, the new
                        // offset is stored and another poll is queued 200 ms later. Only when two
                        // polls see the same offset does scrolling end; for example, offsets 300
                        // then 340 reschedule, and 340 again at the next poll ends it.
                        int i8 = editorScrollView.currentOffset;
                        if (i8 != editorScrollView.lastOffset) {
                            editorScrollView.lastOffset = i8;
                            Handler scrollHandler = editorScrollView.scrollHandler;
                            if (scrollHandler != null) {
                                // Removing before sending keeps at most one poll pending, however
                                // often what 1 arrives.
                                scrollHandler.removeMessages(1);
                                editorScrollView.scrollHandler.sendEmptyMessageDelayed(1, 200L);
                            }
                        } else {
                            editorScrollView.settling = true;
                            if (editorScrollView.listener != null) {
                                Handler scrollHandler = editorScrollView.scrollHandler;
                                if (scrollHandler != null) {
                                    // Clearing every queued message also drops any pending poll,
                                    // and then the activity's scrolling flag is reset.
                                    scrollHandler.removeCallbacksAndMessages(null);
                                    ((EditorActionListener) editorScrollView.listener).activity.scrolling = false;
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 8: {
                PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) this.target.get();
                if (photoEditorActivity != null) {
                    switch (message.what) {
                        case 1:
                            try {
                                // Exceptions from setupEditorMode are logged instead of leaving
                                // handleMessage, where they would propagate out of the main
                                // looper's dispatch.
                                PhotoEditorActivity.setupEditorMode(photoEditorActivity);
                                break;
                            } catch (Exception e62) {
                                Log.e("PhotoEditorActivity", "handleMessage service conn e=" + e62.getMessage());
                                break;
                            }
                        case 2: {
                            Uri uri = (Uri) message.obj;
                            // An empty BitmapLayer of canvasSize by canvasSize is added to the
                            // current layer when that layer is a PlaceholderLayer. Otherwise a new
                            // PlaceholderLayer is made current first and receives the BitmapLayer.
                            Layer layer = photoEditorActivity.layerStack.currentLayer;
                            if (layer instanceof PlaceholderLayer) {
                                int i;
                                LayerGroup editorCallback;
                                TransformableView itemLayer = new BitmapLayer(i = photoEditorActivity.canvasSize, i,
                                        editorCallback = (PlaceholderLayer) layer);
                                editorCallback.addChild(itemLayer);
                                // collage is true exactly when a cutout is pending.
                                itemLayer.collage = photoEditorActivity.pendingCutout != null;
                                editorCallback.setEditorCallback(photoEditorActivity.editorUiHelper);
                                break;
                            }
                            LayerGroup placeholderLayer = new PlaceholderLayer(photoEditorActivity, photoEditorActivity.document);
                            placeholderLayer.setEditorCallback(photoEditorActivity.editorUiHelper);
                            photoEditorActivity.layerStack.setCurrentLayer(placeholderLayer);
                            int i2;
                            TransformableView bitmapLayer = new BitmapLayer(i2 = photoEditorActivity.canvasSize, i2, placeholderLayer);
                            placeholderLayer.addChild(bitmapLayer);
                            bitmapLayer.collage = photoEditorActivity.pendingCutout != null;
                            break;
                        }
                        case 3: {
                            // Idle polling example: with idleTimeout 30000 the limit is 150000 ms
                            // since the last interaction. At 100000 ms another check is queued in
                            // 2 s. At 150000 ms or later the screen is marked timed out and window
                            // flag 128 is cleared, and polling stops because nothing is resent.
                            if (System.currentTimeMillis() - photoEditorActivity.lastInteractionTime >= 180000L - photoEditorActivity.idleTimeout) {
                                photoEditorActivity.screenTimedOut = true;
                                photoEditorActivity.getWindow().clearFlags(128);
                                break;
                            }
                            // Removing first keeps a single check pending.
                            removeMessages(3);
                            sendEmptyMessageDelayed(3, 2000L);
                            break;
                        }
                        case 4:
                            photoEditorActivity.loadingView.setVisibility(8);
                            break;
                        case 5:
                            photoEditorActivity.scrolling = false;
                            break;
                        case 7: {
                            int actionCode = PhotoEditorActivity.ACTION_CODE;
                            photoEditorActivity.saveImage(false);
                            break;
                        }
                        case 8: {
                            // Runs when the panel has finished: the panel is hidden, its animating
                            // flag is cleared, and a pending fragment removal is carried out.
                            // After that, if a panel was requested, the one chosen by pendingPanel
                            // is opened.
                            photoEditorActivity.panelView.setVisibility(8);
                            photoEditorActivity.panelAnimating = false;
                            Fragment fragment = photoEditorActivity.currentFragment;
                            if (fragment != null && photoEditorActivity.pendingFragmentRemoval) {
                                photoEditorActivity.pendingFragmentRemoval = false;
                                photoEditorActivity.removeFragmentAnimated(fragment);
                            }
                            // panelRequested is read but not reset in this branch. A pendingPanel
                            // code without a case, such as 8 or 13, opens nothing.
                            if (photoEditorActivity.panelRequested) {
                                switch (photoEditorActivity.pendingPanel) {
                                    case 5:
                                        photoEditorActivity.showStickerGroup(photoEditorActivity.pendingStickerGroup);
                                        break;
                                    case 6:
                                        photoEditorActivity.showCropPanel();
                                        break;
                                    case 7:
                                        photoEditorActivity.showEraserPanel();
                                        break;
                                    case 9:
                                        photoEditorActivity.showFramePanel();
                                        break;
                                    case 10:
                                        photoEditorActivity.showFragment(photoEditorActivity.currentFragment = new DetailFragment());
                                        break;
                                    case 11: {
                                        // The same filter fragment instance becomes both current
                                        // and filterFragment, and also posterFragment in Poster
                                        // mode.
                                        EditorFilterFragment editorCallback = new EditorFilterFragment();
                                        photoEditorActivity.filterFragment = editorCallback;
                                        photoEditorActivity.currentFragment = editorCallback;
                                        if (photoEditorActivity.editMode == EditMode.Poster) {
                                            photoEditorActivity.posterFragment = editorCallback;
                                        }
                                        photoEditorActivity.showFragment(editorCallback);
                                        break;
                                    }
                                    case 12:
                                        photoEditorActivity.showFragment(photoEditorActivity.currentFragment = new AdRenderer());
                                        break;
                                    case 15:
                                        photoEditorActivity.showAdjustPanel();
                                        break;
                                    case 16:
                                        photoEditorActivity.showTextPanel();
                                        break;
                                    case 17:
                                        photoEditorActivity.showFragment(photoEditorActivity.currentFragment = new OverlayFragment());
                                        break;
                                    case 18:
                                        photoEditorActivity.showBlurPanel();
                                        break;
                                    case 24:
                                        photoEditorActivity.showRotatePanel();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        }
                        case 9:
                            // The flag is cleared before the panel is shown, so a repeated message
                            // 9 opens the layout panel once per request.
                            if (photoEditorActivity.pendingLayoutUpdate) {
                                photoEditorActivity.pendingLayoutUpdate = false;
                                PhotoEditorActivity.showLayoutPanel(photoEditorActivity);
                            }
                            break;
                        case 10: {
                            int actionCode = PhotoEditorActivity.ACTION_CODE;
                            photoEditorActivity.updateNavButtons();
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            case 9:
                saveBitmap(message);
                return;
            default: {
                SingleImageLayer singleImageLayer = (SingleImageLayer) this.target.get();
                if (singleImageLayer != null) {
                    int i10 = message.what;
                    // what 0 marks a tap and refreshes the layer. 1 reports the bitmap and crop
                    // rects when a host exists, 2 recomputes the crop rect from the crop state,
                    // and other values are ignored.
                    if (i10 != 0) {
                        RectF rectF = singleImageLayer.cropRect;
                        RectF rectF2 = singleImageLayer.bitmapRect;
                        EditorDocument host = singleImageLayer.host;
                        if (i10 != 1) {
                            if (i10 == 2) {
                                ImageTransform cropState = singleImageLayer.cropState;
                                if (cropState != null) {
                                    RectF rectF3 = singleImageLayer.viewRect;
                                    RectF rectF4 = cropState.getCanvasBounds();
                                    ChangeListener changeListener = host.changeListener;
                                    if (changeListener != null) {
                                        // cropping is set only when a listener exists to receive
                                        // the new bounds.
                                        singleImageLayer.cropping = true;
                                        Matrix matrix = new Matrix();
                                        // The matrix only scales, from view units to bitmap units,
                                        // and has no translation. For example, bitmapRect 2000 x
                                        // 1500 and viewRect 500 x 375 give a factor of 4, so
                                        // canvas bounds (50, 40, 450, 340) become (200, 160, 1800,
                                        // 1360) in cropRect.
                                        matrix.postScale(rectF2.width() / rectF3.width(), rectF2.height() / rectF3.height());
                                        matrix.mapRect(rectF, rectF4);
                                        // RectF.set copies the values, so later changes to
                                        // cropRect leave cropStartRect as it was at the start of
                                        // the crop.
                                        singleImageLayer.cropStartRect.set(rectF);
                                        changeListener.notifyBounds(rectF2, rectF, true);
                                    }
                                }
                            }
                        } else if (host != null) {
                            ChangeListener changeListener = host.changeListener;
                            if (changeListener != null) {
                                changeListener.notifyBounds(rectF2, rectF, true);
                            }
                        }
                    } else {
                        singleImageLayer.isTapping = true;
                        singleImageLayer.onChanged();
                    }
                }
                return;
            }
        }
    }

    /**
     * Removes a pending MediaStore row that was never published and stops the worker thread. No
     * completion task is posted: it would open the result screen as if the picture were saved.
     */
    private static void abandonPendingSave(ContentResolver resolver, Uri pending, HandlerThread workerThread) {
        // pending is null when insert failed or threw before returning a Uri, and then there is no
        // row to remove.
        if (pending != null) {
            try {
                // A failed delete is only logged, and the worker thread is still stopped.
                resolver.delete(pending, null, null);
            } catch (Exception e) {
                Log.e("FinalProcessor", "delete pending = " + e.getMessage());
            }
        }
        workerThread.quitSafely();
    }

    /**
     * Generic constructor for types without a typed constructor, such as 0 and 9. The caller must
     * set target and must pass a looper suited to that branch's work.
     */
    public EditorHandler(Looper looper, int type) {
        super(looper);
        this.type = type;
    }
}

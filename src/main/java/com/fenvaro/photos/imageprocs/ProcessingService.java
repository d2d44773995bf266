package com.fenvaro.photos.imageprocs;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.gesture.DeserializedView;
import app.camera.gesture.FilterRequest;
import app.camera.gesture.FinalProcessTask;
import app.camera.gesture.JsonLayer;
import app.camera.gesture.LayerElements;
import app.camera.gesture.LocalBinder;
import app.edit.EditHistory;
import app.edit.ImageInfo;
import elements.ElementItem;
import editor.ImageProcessor;
import editor.data.BackgroundDao;

/**
 * The editor's bound processing service: it holds the image processor and the image entities of
 * the session, and runs submitted work on one background thread.
 */
public class ProcessingService extends Service {
    public ImageProcessor processor;
    public BackgroundDao element = new BackgroundDao();
    /** The edit operations recorded for each image of the session, by image Uri. */
    public final OperationStore store = new OperationStore();
    /** Processing tasks started for the session and not yet finished. */
    public final ArrayList<Object> tasks = new ArrayList<>();
    /** Rendered results kept for the session. */
    public final HashMap<Object, Object> cache = new HashMap<>();

    /** The recorded operations of each image. */
    public static final class OperationStore {
        private final HashMap<Uri, Record> records = new HashMap<>();

        public Record recordFor(Uri uri) {
            Record record = records.get(uri);
            if (record == null) {
                record = new Record();
                records.put(uri, record);
            }
            return record;
        }
    }

    /** One image's recorded operations, in order. */
    public static final class Record {
        public final ArrayList<Object> operations = new ArrayList<>();
    }
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(Object task) {
        if (task instanceof Runnable) {
            executor.execute((Runnable) task);
        } else if (task instanceof app.camera.gesture.SlotState) {
            // A layer's content load (a background's picture, a blend layer's picture): loaded here, handed to its
            // layer or element on the main thread.
            app.camera.gesture.SlotState load = (app.camera.gesture.SlotState) task;
            executor.execute(() -> {
                Object content = load.load();
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                    if (load.callback != null) load.callback.bindItem(content);
                    else if (load.owner instanceof JsonLayer) ((JsonLayer) load.owner).bindItem(content);
                    if (load.layer != null) load.layer.setContent(content);
                });
            });
        } else if (task instanceof LayerElements) {
            // A layer's preview requests: each image is loaded as the final pass loads it and handed
            // to the element that asked for it (the request's owner).
            for (ElementItem item : ((LayerElements) task).items) {
                if (item instanceof FilterRequest && item.owner instanceof JsonLayer) {
                    FilterRequest request = (FilterRequest) item;
                    DeserializedView view = new DeserializedView(request.context, request.sourceUri);
                    view.addRequest(request);
                    view.listener = output -> ((JsonLayer) request.owner).bindItem(output);
                    // The picture's entity keeps its loads, whose settings a save writes (PRESETS) for the rebuild.
                    if (element.findByUri(request.sourceUri) == null) element.put(request.sourceUri, new ImageInfo(request.sourceUri));
                    new FinalProcessTask(this, null, element.findByUri(request.sourceUri), new EditHistory()).execute(view);
                } else if (item instanceof DeserializedView && item.owner instanceof JsonLayer) {
                    // A restored document's cell (final pass of a layout save): its view loads the image for its owner.
                    item.listener = output -> {
                        ((JsonLayer) item.owner).bindItem(output);
                        // A free layer's picture: the document is told that its layer changed, as for a sticker.
                        if (item.owner instanceof app.crop.ImageLayer) {
                            editor.layer.LayerGroup group = ((app.crop.ImageLayer) item.owner).callback;
                            group.parent.refreshLayer(group.parent.filterList.elements.indexOf(group));
                        }
                    };
                    new FinalProcessTask(this, null, new ImageInfo(((DeserializedView) item).uri), new EditHistory())
                            .execute(item);
                } else if (item instanceof DeserializedView) {
                    // The restored document's shared view: each sticker's image goes to the element that owns
                    // it, and the document is told that the sticker's layer changed.
                    for (ElementItem load : ((DeserializedView) item).elements) {
                        if (load instanceof app.camera.gesture.SlotState && load.owner instanceof app.crop.StickerElement) {
                            app.crop.StickerElement sticker = (app.crop.StickerElement) load.owner;
                            executor.execute(() -> {
                                Object image = ((app.camera.gesture.SlotState) load).load();
                                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                                    sticker.bindItem(image);
                                    app.camera.gesture.BaseLayer document = sticker.callback.parent;
                                    document.refreshLayer(document.filterList.elements.indexOf(sticker.callback));
                                });
                            });
                        } else if (load instanceof app.camera.gesture.SlotState) {
                            // A layer's own picture (the poster's): loaded and handed to the layer as in the editor.
                            submit(load);
                        }
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }
}

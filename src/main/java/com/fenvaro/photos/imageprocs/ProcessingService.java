package com.fenvaro.photos.imageprocs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.gesture.LocalBinder;
import editor.ImageProcessor;
import editor.data.BackgroundDao;

/**
 * The editor's bound processing service: it holds the image processor and the image entities of
 * the session, and runs submitted work on one background thread.
 */
public class ProcessingService extends Service {
    public ImageProcessor processor;
    public BackgroundDao element;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(Object task) {
        if (task instanceof Runnable) {
            executor.execute((Runnable) task);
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

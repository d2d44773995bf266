package com.fenvaro.camera.makeup;

import com.fenvaro.lib.photos.stickershop.StickerJobsTest;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

/**
 * The app as the tests start it (robolectric.properties): its own start, whose import of the bundled configs then finishes
 * within it. Left running, the import's end (on the main looper) fell into a later test's set-up, before that test's
 * application has its process name, which WorkManager's first use there reads (NullPointerException).
 */
public class ImportedApplication extends AbstractApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            StickerJobsTest.awaitImports();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

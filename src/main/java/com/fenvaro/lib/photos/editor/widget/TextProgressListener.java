package com.fenvaro.lib.photos.editor.widget;

/**
 * Receives progress changes from a TextProgressView and the start and stop of touch tracking.
 */
public interface TextProgressListener {
    void onProgressChanged2(TextProgressView progressBar, int progress);

    void onStartTrackingTouch2();

    void onStopTrackingTouch2();
}

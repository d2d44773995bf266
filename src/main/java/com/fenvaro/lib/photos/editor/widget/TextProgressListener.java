/*
 * Reports TextProgressView progress changes; the touch start and stop callbacks do nothing by
 * default.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface TextProgressListener {
    void onProgressChanged2(TextProgressView progressBar, int progress);

    default void onStartTrackingTouch2() {
    }

    default void onStopTrackingTouch2() {
    }
}

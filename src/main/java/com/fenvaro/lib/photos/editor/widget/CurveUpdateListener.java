package com.fenvaro.lib.photos.editor.widget;

/**
 * Marks the panel that owns an EditorCurvesView while curves are edited; the view itself hands
 * each change to the editor's processor.
 */
public interface CurveUpdateListener {
}

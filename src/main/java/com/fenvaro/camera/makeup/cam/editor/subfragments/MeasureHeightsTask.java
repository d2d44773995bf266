package com.fenvaro.camera.makeup.cam.editor.subfragments;

/**
 * Empty interface. MelriVanPreviewHost casts the result of g() to this type.
 */
public interface MeasureHeightsTask {
}

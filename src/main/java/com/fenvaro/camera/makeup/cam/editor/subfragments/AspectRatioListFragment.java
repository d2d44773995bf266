/*
 * Declares an empty interface; MakeupSetter casts its component to this type.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments;

public interface AspectRatioListFragment {
}

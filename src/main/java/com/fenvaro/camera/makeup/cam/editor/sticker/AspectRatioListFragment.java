/*
 * Declares an empty interface with no methods or constants.
 */
package com.fenvaro.camera.makeup.cam.editor.sticker;

public interface AspectRatioListFragment {
}

/*
 * Declares an empty interface; queue casts its component to this type.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments;

public interface HeightUpdateListener {
}

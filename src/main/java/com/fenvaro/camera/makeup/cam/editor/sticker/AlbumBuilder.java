package com.fenvaro.camera.makeup.cam.editor.sticker;

/**
 * Empty interface. MelriVanType casts the result of g() to it.
 */
public interface AlbumBuilder {
}

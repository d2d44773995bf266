package com.fenvaro.camera.makeup.cam.editor.subfragments;

/**
 * Empty interface. MelriVanLoadHost casts the result of g() to this type.
 */
public interface JsonLiteralSerializer {
}

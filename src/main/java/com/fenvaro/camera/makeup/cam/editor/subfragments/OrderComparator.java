/*
 * Declares an empty interface; AlbumBuilder in this package casts its component to it.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments;

public interface OrderComparator {
}

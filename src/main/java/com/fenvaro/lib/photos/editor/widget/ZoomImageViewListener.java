/*
 * Empty interface taken as the argument of ZoomImageView.setZoomImageViewListener.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface ZoomImageViewListener {
}

/*
 * Empty interface; on dismissal its instance is cast to ShapeViewHost.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface ShapeDismissListener {
}

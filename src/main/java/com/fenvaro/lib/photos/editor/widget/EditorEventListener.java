/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface EditorEventListener {
}

/*
 * Declares no methods of its own, so all iteration comes from ReadOnlyIterator; one shared
 * INSTANCE is provided.
 */
package app.iter;

import common.ReadOnlyIterator;

import java.util.Iterator;

public final class EmptyCollectionIterator extends ReadOnlyIterator implements com.fenvaro.camera.makeup.cam.editor.sticker.AlbumBuilder , Iterator{

    public static final EmptyCollectionIterator INSTANCE = new EmptyCollectionIterator();
}

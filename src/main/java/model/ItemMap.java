package model;

import android.util.SparseArray;

/**
 * The items of one kind in a collage layout, by id.
 */
public final class ItemMap extends SparseArray<Object> {
}

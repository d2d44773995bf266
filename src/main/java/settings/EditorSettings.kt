package settings

import androidx.collection.SparseArrayCompat

/**
 * Int-keyed store of editor entries (layouts, posters, splicing data, shape control lines), in key
 * order. A non-null source is copied into the new store.
 */
open class EditorSettings(source: EditorSettings?) : SparseArrayCompat<Any?>(10) {
    init {
        if (source != null) putAll(source)
    }
}

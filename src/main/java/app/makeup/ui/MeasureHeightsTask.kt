package app.makeup.ui

/**
 * A list that a selection.EglCore tracker holds as the provider for its key: it finds an item's
 * position and tells whether two items are the same.
 */
interface MeasureHeightsTask {
    fun indexOfKey(key: Any): Int

    fun isSameItem(a: Any, b: Any): Boolean
}

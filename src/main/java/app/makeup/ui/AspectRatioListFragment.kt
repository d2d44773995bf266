package app.makeup.ui

/**
 * What a click on an item of a BaseSelectAdapter did: nothing, selected the item, or started an
 * update (a download) of it.
 */
enum class AspectRatioListFragment {
    NOTHING,
    SELECTED,
    UPDATE,
}

package app.edit

/** Where a filter pick sits in the filter panel: category and item index. */
class FilterParams {
    @JvmField var categoryIndex: Int = 0
    @JvmField var selectedIndex: Int = 0
}

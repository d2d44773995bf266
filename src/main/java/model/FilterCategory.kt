package model

/** One category of a filter panel: its icon, title and colour (resources) and its filters. */
class FilterCategory {
    @JvmField var iconRes: Int = 0
    @JvmField var nameRes: Int = 0
    @JvmField var color: Int = 0
    @JvmField var items: ArrayList<FilterItem> = ArrayList()
}

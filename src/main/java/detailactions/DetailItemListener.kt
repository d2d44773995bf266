package detailactions

/** Told about the pages of a media detail pager. */
interface DetailItemListener {
    fun onEmpty()

    fun onEmptyF()

    fun onPageChanged(i: Int)
}

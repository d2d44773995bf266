package pager

/**
 * Told when a page is shown or hidden.
 */
interface PageListener {
    fun onPageShown()

    fun onPageHidden()
}

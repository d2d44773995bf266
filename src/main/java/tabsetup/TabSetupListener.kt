package tabsetup

/**
 * Sets up the tabs of a screen.
 */
interface TabSetupListener {
    fun setupTabs()
}

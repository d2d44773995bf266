package app.makeup.ui

/**
 * Told by a selection.EglCore tracker about each item whose selected state changed.
 */
interface SelectionObserver {
    fun notifyKeyChanged(key: Any)
}

package selection

import app.makeup.ui.MeasureHeightsTask
import app.makeup.ui.SelectionObserver

/**
 * One selection shared by several lists. selected pairs the key of the list that owns the
 * selection with the selected item; providers maps each list's key to the list.
 */
class EglCore {
    val providers = LinkedHashMap<String, MeasureHeightsTask>()
    val observers = ArrayList<SelectionObserver>()
    var selected: Pair<String, Any>? = null

    /**
     * Selects item under key; every observer is told about the item that lost the selection and
     * the one that gained it.
     */
    fun select(item: Any, key: String) {
        val previous = selected
        selected = Pair(key, item)
        for (observer in observers) {
            if (previous != null) {
                observer.notifyKeyChanged(previous.second)
            }
            observer.notifyKeyChanged(item)
        }
    }
}

package selectmode

/**
 * Told when select mode starts or ends and when the selection changes as a whole.
 */
interface SelectModeListener {
    fun onSelectModeStarted()

    fun onSelectModeFinished()

    fun onSelectAllChanged(selectAll: Boolean)

    fun onSelectionCleared()
}

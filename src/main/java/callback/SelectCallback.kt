package callback

/** Told about the buttons of the selection bar. */
interface SelectCallback {
    fun onCancel()

    fun onSelectAll()

    fun onDeselectAll()
}

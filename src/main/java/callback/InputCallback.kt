package callback

/** Listener of SearchInputDialog: submit passes the text to validate, then to onSubmit if accepted. */
interface InputCallback {
    fun validate(text: String): Boolean

    fun onSubmit(text: String)
}

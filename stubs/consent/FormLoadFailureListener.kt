// Stand-in for the User Messaging Platform form-load failure listener; no consent SDK here.
package consent

interface FormLoadFailureListener {
    fun logFormLoadError(error: FormError)
}

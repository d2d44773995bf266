package adload

/** The outcome of one ad load: the loaded ad, or the error message when it failed. */
class AdLoadResult(
    @JvmField val ad: Any?,
    @JvmField val errorMessage: String?,
) {
    val isSuccess: Boolean
        get() = ad != null
}

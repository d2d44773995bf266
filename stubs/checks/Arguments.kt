// Stand-in for the measurement SDK's argument checks, reached only from config.cache.ConfigCache,
// which nothing in the app constructs.
package checks

object Arguments {
    @JvmStatic
    fun requireNotEmpty(value: String?): String {
        require(!value.isNullOrEmpty()) { "Given String is empty or null" }
        return value!!
    }
}

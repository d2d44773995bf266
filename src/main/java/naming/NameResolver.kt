package naming

/**
 * Resolves the display name of an entry within an album, or null when it has none.
 */
interface NameResolver {
    fun resolveName(name: String?, album: String?): String?
}

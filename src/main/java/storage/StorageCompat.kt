package storage

/**
 * Storage checks for the gallery screens.
 */
object StorageCompat {
    @JvmStatic
    fun isScopedStorage(): Boolean = StorageConfig.isScopedStorage()
}

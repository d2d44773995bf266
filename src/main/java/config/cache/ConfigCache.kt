/*
 * Looks up the EES config for an app id on a cache miss. The id is checked as non-empty and the
 * manager initialised, then its config is read from the manager's host database. When a stored row
 * exists, its bytes are parsed and applied through the manager. The value returned is then read
 * back from a copy of the manager's configCache.
 */
package config.cache

import androidx.recyclerview.widget.b1_2
import androidx.room.w_2
import checks.Arguments
import com.google.android.gms.internal.measurement.D_2

// Caches EES configs per app id, loading them from the database on a cache miss
class ConfigCache(val manager: ConfigService) : b1_2(20) {
    override fun c(key: Any): Any? {
        var entities: D_2? = null
        val appId = key as String
        Arguments.requireNotEmpty(appId)
        manager.ensureInitialized()
        Arguments.requireNotEmpty(appId)
        val database = manager.host.database
        ComponentChecks.checkInitialized(database)
        val stored = database.loadConfig(appId)

        // With no stored row, entities stays null and the miss yields null.
        if (stored != null) {
            val logger: Logger =
                (manager.services as AppServices).logger
            AppServices.checkInitialized(logger)
            logger.debug
                .log(appId, "Populate EES config from database on cache miss. appId")
            manager.applyConfig(appId, manager.parseConfig(appId, stored.data as ByteArray))
            val cache = manager.configCache
            val hashMap = LinkedHashMap<Any?, Any?>()

            // Copy the cache contents under its lock
            synchronized(cache.g) {
                val map = (cache.f as w_2).a.entries
                for (entry in map) {
                    hashMap.put(entry.key, entry.value)
                }
            }

            // The result is whatever configCache holds for appId once applyConfig has run, or null
            // if it holds nothing for that key.
            entities = hashMap[appId] as D_2?
        }

        return entities
    }
}

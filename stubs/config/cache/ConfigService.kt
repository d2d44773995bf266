// Stand-in for the measurement SDK's config service and its log/service holders, reached only
// from config.cache.ConfigCache, which nothing in the app constructs.
package config.cache

import androidx.recyclerview.widget.b1_2

open class ConfigService {
    @JvmField val host = ConfigHost()
    @JvmField val services: Any = AppServices()
    @JvmField val configCache = b1_2(20)

    open fun ensureInitialized() {}

    /**
     * Parsing always gives null and applying does nothing here, so no config takes effect, unlike
     * the SDK, which parses and applies the downloaded bytes.
     */
    open fun parseConfig(appId: String, data: ByteArray): Any? = null

    open fun applyConfig(appId: String, config: Any?) {}
}

open class ConfigHost {
    @JvmField val database = ConfigDatabase()
}

open class ConfigDatabase {
    open fun loadConfig(appId: String): StoredConfig? = null
}

open class StoredConfig(@JvmField val data: Any?)

open class AppServices {
    @JvmField val logger = Logger()

    companion object {
        @JvmStatic
        fun checkInitialized(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }
    }
}

open class Logger {
    @JvmField val debug = LogChannel()
}

open class LogChannel {
    open fun log(value: Any?, message: String) {}
}

object ComponentChecks {
    @JvmStatic
    fun checkInitialized(component: Any?) {
        checkNotNull(component) { "Component not created" }
    }
}

// Stand-ins for a service's scope, component and configuration, reached only from app.media.PlayerBase,
// which nothing in the app constructs.
package measure

import android.content.Context
import androidx.work.impl.b_2
import time.Clock

/** A service configuration. */
interface ServiceConfig

/** A startable service component. */
interface ServiceComponent {
    fun start()
}

/** What a scope hands out. */
interface ServiceScope {
    fun getConfig(): ServiceConfig
    fun getComponent(): ServiceComponent
    fun getWorkImpl(): b_2
    fun getContext(): Context
    fun getClock(): Clock
}

/** Holds the component; it must be set before use. */
open class ServiceHost(@JvmField val component: ServiceComponent) {
    companion object {
        @JvmStatic
        fun checkReady(component: ServiceComponent?) {
            if (component == null) throw IllegalStateException("Component not created")
        }
    }
}

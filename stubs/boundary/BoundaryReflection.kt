// Stand-in for androidx.webkit's BoundaryInterfaceReflectionUtil (not served): a proxy of the interface over the handler; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package boundary

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object BoundaryReflection {
    @JvmStatic
    fun castTo(clazz: Class<*>, handler: InvocationHandler?): Any? =
        handler?.let { Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz), it) }
}

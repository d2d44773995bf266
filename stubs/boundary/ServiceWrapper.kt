// Stand-in for androidx.webkit's BoundaryInterfaceReflectionUtil (not served): wraps a boundary
// InvocationHandler in a proxy of the given interface. Only kinds of app.bridge.TypedHolder that
// nothing in the app constructs reach it.
package boundary

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object ServiceWrapper {
    @JvmStatic
    fun proxy(clazz: Class<*>, handler: InvocationHandler?): Any? =
        handler?.let { Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz), it) }
}

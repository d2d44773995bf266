// Stand-in for greenrobot EventBus's package-private SubscriberMethodFinder.FindState, walked inline by
// app.gallery.util.GalleryUtils.registerEventSubscriber (which nothing calls).
package events

import java.lang.reflect.Method

class FindState {
    @JvmField val subscriberMethods = ArrayList<Any>()
    @JvmField val anyMethodByEventType = HashMap<Class<*>, Any>()
    @JvmField val subscriberClassByMethodKey = HashMap<String, Class<*>>()
    @JvmField val methodKeyBuilder = StringBuilder(128)
    @JvmField var clazz: Class<*>? = null
    @JvmField var skipSuperClasses = false

    /**
     * Whether method may be added for eventType: a method with the same name and event type already
     * found in a subclass overrides it.
     */
    fun checkAdd(eventType: Class<*>, method: Method): Boolean {
        methodKeyBuilder.setLength(0)
        methodKeyBuilder.append(method.name).append('>').append(eventType.name)
        val methodKey = methodKeyBuilder.toString()
        val methodClass = method.declaringClass
        val methodClassOld = subscriberClassByMethodKey.put(methodKey, methodClass)
        if (methodClassOld == null || methodClassOld.isAssignableFrom(methodClass)) {
            return true
        }
        subscriberClassByMethodKey[methodKey] = methodClassOld
        return false
    }
}

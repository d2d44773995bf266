// Stand-in for greenrobot EventBus's package-private registration state (typesBySubscriber,
// subscriptionsByEventType, subscribe, the method finder's cache and pool, Subscription), which
// app.gallery.util.GalleryUtils.registerEventSubscriber/unregisterEventSubscriber walk inline.
// Nothing calls those two; should they run, subscribe registers the subscriber with the real
// default EventBus and removing it from typesBySubscriber unregisters it there.
package eventbus

import org.greenrobot.eventbus.SubscriberMethod
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger

/** A subscriber's registration for one event type. */
class Subscription(@JvmField val subscriber: Any, @JvmField val subscriberMethod: SubscriberMethod) {
    @Volatile
    @JvmField
    var active: Boolean = true
}

class EventBus private constructor() {
    /** Subscribers and the event types they are registered for; removal unregisters. */
    inner class SubscriberTypes : HashMap<Any, MutableList<Class<*>>>() {
        override fun remove(key: Any): MutableList<Class<*>>? {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(key)
            return super.remove(key)
        }
    }

    @JvmField
    val typesBySubscriber = SubscriberTypes()

    @JvmField
    val subscriptionsByEventType = HashMap<Class<*>, MutableList<Subscription>>()

    @JvmField
    val logger: Logger = Logger.getLogger("EventBus")

    /** Registers subscriber with the real default bus the first time one of its methods comes. */
    fun subscribe(subscriber: Any, subscriberMethod: SubscriberMethod) {
        if (!typesBySubscriber.containsKey(subscriber)) {
            typesBySubscriber[subscriber] = ArrayList()
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
        }
    }

    companion object {
        private val DEFAULT = EventBus()

        @JvmStatic
        fun getDefault(): EventBus = DEFAULT
    }
}

object SubscriberMethodFinder {
    @JvmField
    val METHOD_CACHE = ConcurrentHashMap<Class<*>, List<SubscriberMethod>>()

    @JvmField
    val FIND_STATE_POOL = arrayOfNulls<events.FindState>(4)
}

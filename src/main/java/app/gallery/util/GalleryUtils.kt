/*
 * Collects gallery helpers: media-permission checks chosen by Android level, byte and file
 * parsing, file-size text, a lazily built theme holder, date-header insertion into a gallery list,
 * and EventBus registration done directly on the default bus's internals. The permission helpers
 * all read the mediaPermissions getter, so every check follows the same per-level permission set.
 * Register and unregister share the default EventBus instance, its typesBySubscriber and
 * subscriptionsByEventType maps, the method cache and the find-state pool, and they lock on the
 * bus while touching subscriptions. A subscriber added by registerEventSubscriber is removed only
 * by unregisterEventSubscriber with that same instance.
 */
package app.gallery.util

import eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberMethod
import eventbus.SubscriberMethodFinder
import eventbus.Subscription
import events.FindState

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import gallery.DateHeaderItem
import gallery.GalleryItem
import util.AndroidVersions
import app.prefs.EncryptedPrefs
import app.support.DataHolder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectWithTimeActivity

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.text.DecimalFormat
import java.text.Format
import java.util.ArrayList
import java.util.HashMap
import java.util.logging.Level

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.android.AndroidComponentsImpl

object GalleryUtils {
    var sortOrder = 1
    var permissionRequested = false
    var lastCheckTime: Long = 0
    /** When the last "too many selected" toast was shown. */
    var lastToastTime: Long = 0
    /** Accepts the per-core entries (cpu0, cpu1, ...) of /sys/devices/system/cpu. */
    val CPU_FILTER = java.io.FileFilter { it.name.matches("cpu[0-9]+".toRegex()) }
    val defaults = GalleryDefaults(0)

    /**
     * Returns true when every permission in mediaPermissions is granted; with includeVisual, the
     * partial "user selected" grant is also enough on levels that support it, even if full image
     * or video access is denied.
     */
    fun hasMediaPermissions(context: Context, includeVisual: Boolean): Boolean {
        val deniedList = ArrayList<String>()
        for (permission in mediaPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission)
            }
        }
        // Emptying the denied list makes a partial-access grant count as full success, whatever
        // the other permissions returned.
        if (includeVisual && AndroidVersions.supportsPartialMediaAccess() &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            deniedList.clear()
        }
        return deniedList.size == 0
    }

    /**
     * Scans from startIndex up to the first newline for the first run of ASCII digits and returns
     * it as an Int, or -1 if the line has none; for bytes "ab 42x\n" from 0 it finds index 3 with
     * length 2 and returns 42.
     */
    fun parseFirstInt(startIndex: Int, data: ByteArray): Int {
        var firstNumberIndex = -1
        var firstNumberLength = 0
        // Find first digits sequence on the line
        var i = startIndex
        while (i < data.size) {
            if (data[i] == '\n'.code.toByte()) {
                // Found end of line - stop searching
                break
            }
            if (Character.isDigit(data[i].toInt())) {
                // Found start of the first number
                firstNumberIndex = i
                i++
                // Try to find the first number last index
                while (i < data.size && Character.isDigit(data[i].toInt())) {
                    i++
                }
                firstNumberLength = i - firstNumberIndex
                break
            }
            i++
        }
        if (firstNumberIndex != -1) {
            // The deprecated constructor takes a high byte of 0 plus offset and count, so each
            // digit byte becomes one char; a digit run too long for Int makes toInt throw
            // NumberFormatException.
            val firstLine = java.lang.String(data, 0, firstNumberIndex, firstNumberLength).toString()
            return firstLine.toInt()
        }
        return -1
    }

    /**
     * Keeps one shared DataHolder: the first call builds it and loads the stored theme, and every
     * call, first or later, points its context at the given activity through a weak reference so
     * the holder does not keep the activity alive.
     */
    fun getThemeHolder(activity: CGallerySelectWithTimeActivity?): DataHolder {
        val current = DataHolder.instance
        if (current == null) {
            val holder = DataHolder('\u0000', 1)
            // The activity must be non-null on the first call because it is needed to open the
            // preferences; "key_theme" falls back to -1 when never stored.
            holder.themeMode = EncryptedPrefs.getInstance(activity!!).preferences.getInt("key_theme", -1)
            holder.contextRef = WeakReference(activity)
            DataHolder.instance = holder
        } else {
            current.contextRef = WeakReference(activity)
        }
        return DataHolder.instance!!
    }


    /**
     * Reads only the first line of the file and, when it has the form "0-<digits>", returns that
     * number plus one, so "0-41" gives 42; any other content, an empty file or an IOException
     * gives -1.
     */
    fun readNextIndexFromFile(fileUri: String): Int {
        var firstInt = -1
        var fis: InputStream? = null
        try {
            fis = FileInputStream(fileUri)
            val stream = BufferedReader(InputStreamReader(fis))
            val line = stream.readLine()
            stream.close()
            // matches needs the whole line to fit, so "0-41 " or "10-41" is rejected.
            if (line != null && line.matches("0-[\\d]+$".toRegex())) {
                firstInt = line.substring(2).toInt() + 1
            }
        } catch (e: IOException) {
            // Only IOException is caught here; a digit run too large for Int throws
            // NumberFormatException out of the method.
            firstInt = -1
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                }
            }
        }
        return firstInt
    }

    /**
     * Picks K below 1024 KB, M below 1025 MB and G above that, always working from truncated whole
     * KB and MB; 2,097,152 bytes is 2048 KB, so 2 MB with no remainder, giving "2.00 M".
     */
    fun formatFileSize(size: Long): String {
        val kbSize = size / 1024
        val sb = StringBuilder()
        val unitString: String
        if (kbSize < 1024) {
            unitString = sb
                .append(kbSize)
                .append(" K")
                .toString()
        } else {
            var sizeInMb = (kbSize / 1024).toFloat()
            val df: Format = DecimalFormat("0.00")
            if (sizeInMb > 1024) {
                // Whole gigabytes plus hundredths from leftover megabytes: 1536 MB gives 1 +
                // round(512 / 1024 * 100) / 100 = 1.5, shown as "1.50 G".
                sizeInMb = (sizeInMb.toInt() / 1024) + Math.round(sizeInMb % 1024 / 1024f * 100f) * 1.0f / 100f
                unitString = sb
                    .append(df.format(sizeInMb))
                    .append(" G")
                    .toString()
            } else {
                // Adds hundredths from the leftover kilobytes. 1536 KB has 1 whole MB and 512 KB
                // left, so 512 / 1024 * 100 = 50 is rounded.
                sizeInMb = Math.round(kbSize % 1024 / 1024f * 100f) * 1.0f / 100f + sizeInMb
                unitString = sb
                    .append(df.format(sizeInMb))
                    .append(" M")
                    .toString()
            }
        }
        return unitString
    }

    /**
     * Built anew on each read and chosen from the newest level down, so partial-access devices
     * also need the user-selected permission, while pre-scoped-storage devices also need write
     * access.
     */
    val mediaPermissions: Array<String>
        get() {
            if (AndroidVersions.supportsPartialMediaAccess()) {
                return arrayOf<String>(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return arrayOf<String>(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else if (AndroidVersions.hasScopedStorage()) {
                return arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            } else {
                return arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }

    /**
     * Returns a copy of items with DateHeaderItem entries added near the middle of the first page,
     * moving each to the next date boundary or to a headerRate-aligned slot; the input list is
     * never changed.
     */
    fun insertDateHeaders(
        numItemsPerPage: Int,
        headerRate: Int,
        items: List<GalleryItem>,
    ): ArrayList<GalleryItem> {
        val updatedItems = ArrayList<GalleryItem>()
        updatedItems.addAll(items)
        val numItems = updatedItems.size
        // A page size of zero disables insertion and returns the plain copy.
        if (numItemsPerPage == 0) {
            return updatedItems
        }
        // A list shorter than one page gets a single header with no position or time set, appended
        // at the end.
        if (numItems < numItemsPerPage) {
            updatedItems.add(DateHeaderItem())
            return updatedItems
        }

        // Insert date labels over the index range [1/2, 1.5] of the page size
        val firstIndex = (numItemsPerPage / 2.0f).toInt().coerceAtMost(numItems)
        val lastIndex = (numItemsPerPage * 1.5f).toInt()
        val headerInsertionRange: IntProgression = firstIndex until lastIndex
        var i = headerInsertionRange.first
        val last = headerInsertionRange.last
        val step = headerInsertionRange.step
        // A range made with until always has step 1, so this only checks that the range is not
        // empty, which happens when the start is not below the end.
        if (step > 0 && i <= last || step < 0 && last <= i) {
            // At most ten labels are inserted
            var avoidDeadlockCount = 0
            while (true) {
                // Index 0 is skipped; it falls in the range only when the page size is 1. Each
                // processed index counts toward the limit even if nothing gets inserted.
                if (i != 0) {
                    if (avoidDeadlockCount >= 10) {
                        return updatedItems
                    }
                    avoidDeadlockCount++

                    val insertItemSize = updatedItems.size
                    // Walks back from i to the nearest existing timeline group or date header,
                    // ending at -1 if none comes before.
                    var insertDateFoundIndex = i
                    while (true) {
                        if (-1 >= insertDateFoundIndex) {
                            insertDateFoundIndex = -1
                            break
                        }
                        val item = updatedItems[insertDateFoundIndex]
                        if (item is TimeLineGroupItem || item is DateHeaderItem) {
                            break
                        }
                        insertDateFoundIndex--
                    }

                    // Walks forward from i to the next header-like item, stopping at the list size
                    // taken before this step's insertion.
                    var nextDateFoundIndex = i
                    while (true) {
                        if (nextDateFoundIndex >= insertItemSize) {
                            nextDateFoundIndex = -1
                            break
                        }
                        val item = updatedItems[nextDateFoundIndex]
                        if (item is TimeLineGroupItem || item is DateHeaderItem) {
                            break
                        }
                        nextDateFoundIndex++
                    }

                    // No date after this index: use the last position
                    if (nextDateFoundIndex == -1) {
                        nextDateFoundIndex = insertItemSize - 1
                    }

                    // Next date is at least headerRate away: align the insert position to the rate
                    if (nextDateFoundIndex != i + 1 && nextDateFoundIndex - i >= headerRate) {
                        nextDateFoundIndex =
                            i + headerRate - (i - insertDateFoundIndex) % headerRate + 1
                    }

                    // The bound uses the original item count, so headers are never placed past the
                    // input length even though the list grows with each insertion.
                    if (nextDateFoundIndex >= 0 && nextDateFoundIndex < numItems) {
                        val dateHeaderItem = DateHeaderItem()
                        dateHeaderItem.position = nextDateFoundIndex
                        // The header takes the time of the item at i, which is read before
                        // insertion shifts later items one place right.
                        dateHeaderItem.time = updatedItems[i].time
                        updatedItems.add(nextDateFoundIndex, dateHeaderItem)
                    }
                }
                if (i == last) {
                    return updatedItems
                }
                i += step
            }
        }
        return updatedItems
    }

    /**
     * True only when the stored "key-permission-denied" flag is set and the system state also
     * shows a permanent denial, so a fresh install with no flag never counts as permanently
     * denied.
     */
    fun isPermissionPermanentlyDenied(activity: Activity): Boolean {
        return EncryptedPrefs.getInstance(activity)
            .preferences
            .getBoolean("key-permission-denied", false) && checkPermissionPermanentlyDenied(
            activity
        )
    }

    /**
     * Counts permissions that are denied and for which the system no longer offers a rationale;
     * the result is true only when every permission in the set is in that state.
     */
    private fun checkPermissionPermanentlyDenied(activity: Activity): Boolean {
        val permissions: Array<String> = mediaPermissions
        var needGrantedCount = permissions.size
        var denyCount = 0
        for (perm in permissions) {
            if ((ContextCompat.checkSelfPermission(
                    activity,
                    perm
                ) == PackageManager.PERMISSION_DENIED) && !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    perm
                )
            ) {
                denyCount++
            }
        }
        return denyCount > 0 && needGrantedCount == denyCount
    }

    @Suppress("UNCHECKED_CAST")
    fun registerEventSubscriber(subscriber: Any) {
        val bus: EventBus = EventBus.getDefault()
        val subscribed: Boolean =
            synchronized(bus) { bus.typesBySubscriber.containsKey(subscriber) }
        // An instance that is already registered is skipped without error, so calling this twice
        // for one object is harmless.
        if (!subscribed) {
            // When that call returns true, a missing Android components library turns into a
            // RuntimeException with setup advice.
            if (androidx.work.impl.model.f.i()) {
                try {
                    // Touching the class fails when the Android components library is missing
                    AndroidComponentsImpl::class.java
                } catch (e: ClassNotFoundException) {
                    throw RuntimeException("It looks like you are using EventBus on Android, " +
                            "make sure to add the \"eventbus\" Android library to your dependencies." +
                            "")
                }
            }
            val subscriberClass: Class<*> = subscriber.javaClass
            val methodCache = SubscriberMethodFinder.METHOD_CACHE
            // The cache is keyed by class, so later instances of the same class skip the
            // reflective scan.
            var subscriberMethods: List<SubscriberMethod>? = methodCache[subscriberClass]
            if (subscriberMethods == null) {
                // Take a find state from the pool, or create a new one
                var pooledState: FindState? = null
                // Borrows one of four pooled find states, clearing its slot under the pool lock so
                // no other thread can take the same one.
                synchronized(SubscriberMethodFinder.FIND_STATE_POOL) {
                    for (i in 0 until 4) {
                        val pool = SubscriberMethodFinder.FIND_STATE_POOL
                        val candidate = pool[i]
                        if (candidate != null) {
                            pool[i] = null
                            pooledState = candidate
                            break
                        }
                    }
                }
                val findState = pooledState ?: FindState()
                findState.clazz = subscriberClass
                findState.skipSuperClasses = false
                while (true) {
                    val clazz = findState.clazz as Class<*>? ?: break
                    // If declared methods cannot be read, public methods are used instead; these
                    // already include inherited ones, so the superclass walk is turned off.
                    val declaredMethods: Array<Method> = try {
                        clazz.declaredMethods
                    } catch (e: Throwable) {
                        val methods = try {
                            (findState.clazz as Class<*>).methods
                        } catch (linkageError: LinkageError) {
                            val message = java.lang.String.join("",
                                "Could not inspect methods of " + (findState.clazz as Class<*>).name,
                                ". Please make this class visible to EventBus annotation processor to avoid reflection."
                            )
                            throw EventBusException(message, linkageError)
                        }
                        findState.skipSuperClasses = true
                        methods
                    }
                    for (method in declaredMethods) {
                        val modifiers = method.modifiers
                        // Public, and neither abstract, static, bridge nor synthetic
                        if ((modifiers and 1) != 0 && (modifiers and 0x1448) == 0) {
                            val parameterTypes = method.parameterTypes
                            if (parameterTypes.size == 1) {
                                val annotation = method.getAnnotation(Subscribe::class.java)
                                if (annotation != null) {
                                    val eventType = parameterTypes[0]
                                    // The first method for an event type is stored directly; on a
                                    // second one, the earlier method must also pass checkAdd, and
                                    // the entry is then replaced by the find state as a marker so
                                    // later duplicates only check themselves.
                                    val anyMethodByEventType =
                                        findState.anyMethodByEventType as HashMap<Class<*>, Any>
                                    val existing = anyMethodByEventType.put(eventType, method)
                                    val added: Boolean
                                    if (existing == null) {
                                        added = true
                                    } else {
                                        if (existing is Method) {
                                            if (!findState.checkAdd(eventType, existing)) {
                                                throw IllegalStateException()
                                            }
                                            anyMethodByEventType[eventType] = findState
                                        }
                                        added = findState.checkAdd(eventType, method)
                                    }
                                    if (added) {
                                        val threadMode: ThreadMode = annotation.threadMode
                                        (findState.subscriberMethods as ArrayList<SubscriberMethod>).add(
                                            SubscriberMethod(
                                                method,
                                                eventType,
                                                threadMode,
                                                annotation.priority,
                                                annotation.sticky
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // With skipSuperClasses set, the loop ends after this class because the public
                    // methods already covered its parents.
                    if (findState.skipSuperClasses) {
                        findState.clazz = null
                        continue
                    }
                    // Climbs one class at a time and stops before platform packages, so only the
                    // app's own hierarchy is scanned.
                    val superclass = (findState.clazz as Class<*>).superclass
                    findState.clazz = superclass
                    val name = superclass.name
                    // Stop at platform classes
                    if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.") ||
                        name.startsWith("androidx.")
                    ) {
                        findState.clazz = null
                    }
                }
                // The result is copied before the find state is cleared, because the cleared state
                // goes back to the pool for reuse.
                val methods = ArrayList<SubscriberMethod>(findState.subscriberMethods as ArrayList<SubscriberMethod>)
                subscriberMethods = methods
                (findState.subscriberMethods as ArrayList<*>).clear()
                (findState.anyMethodByEventType as HashMap<*, *>).clear()
                (findState.subscriberClassByMethodKey as HashMap<*, *>).clear()
                (findState.methodKeyBuilder as StringBuilder).setLength(0)
                findState.clazz = null
                findState.skipSuperClasses = false
                // Return the find state to the pool
                synchronized(SubscriberMethodFinder.FIND_STATE_POOL) {
                    for (i in 0 until 4) {
                        val pool = SubscriberMethodFinder.FIND_STATE_POOL
                        if (pool[i] == null) {
                            pool[i] = findState
                            break
                        }
                    }
                }
                // A class without @Subscribe methods throws only after the find state is back in
                // the pool, and such classes are never cached.
                if (methods.isEmpty()) {
                    throw EventBusException(
                        "Subscriber " + subscriberClass +
                            " and its super classes have no public methods with the @Subscribe annotation"
                    )
                }
                methodCache.put(subscriberClass, methods)
            }
            // Subscribing each method under the bus lock keeps posting threads from seeing a
            // partly registered subscriber.
            synchronized(bus) {
                for (subscriberMethod in subscriberMethods) {
                    bus.subscribe(subscriber, subscriberMethod)
                }
            }
        }
    }

    /**
     * Reverses registerEventSubscriber for this exact instance; an object that was never
     * registered is ignored without a warning.
     */
    @Suppress("UNCHECKED_CAST")
    fun unregisterEventSubscriber(subscriber: Any) {
        val bus: EventBus = EventBus.getDefault()
        val subscribed: Boolean =
            synchronized(bus) { bus.typesBySubscriber.containsKey(subscriber) }
        if (subscribed) {

            synchronized(bus) {
                val subscribedTypes: List<Class<*>>? =
                    bus.typesBySubscriber.get(subscriber)
                if (subscribedTypes != null) {
                    for (eventType in subscribedTypes) {
                        val subscriptions = bus.subscriptionsByEventType.get(eventType) as MutableList<Subscription>?
                        if (subscriptions != null) {
                            var size = subscriptions.size
                            var i = 0
                            // Removing at i shifts the next element into slot i, so stepping i and
                            // size back one makes it get checked: for [A, A, B] both A entries are
                            // removed and B is kept.
                            while (i < size) {
                                val subscription = subscriptions[i]
                                if (subscription.subscriber === subscriber) {
                                    // The flag is cleared before removal so any code still holding
                                    // this Subscription sees it as inactive.
                                    subscription.active = false
                                    subscriptions.removeAt(i)
                                    i--
                                    size--
                                }
                                i++
                            }
                        }
                    }
                    bus.typesBySubscriber.remove(subscriber)
                } else {
                    // Reached only when the subscriber key exists but maps to null, because the
                    // earlier containsKey check filters out unknown subscribers.
                    bus.logger.log(
                        Level.WARNING,
                        "Subscriber to unregister was not registered before: " + subscriber.javaClass
                    )
                }
            }
        }
    }
}

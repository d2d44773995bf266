/*
 * Routes each message on a looper thread to one target, chosen by an integer mode fixed at
 * construction: mode 0 redelivers a pending camera frame, mode 1 binds a preference screen to its
 * list, mode 2 runs a posted Runnable, mode 3 drains a queue of prop operations, and mode 4 and
 * every other value forward codec input work. The typed constructors set modes 0, 2 and 3. Modes
 * 1, 4 and higher need the general constructor, and its target must have the type that mode casts
 * to, or handleMessage throws ClassCastException. Codec messages use what 1 to 4 for plain input,
 * secure input, a signal and parameter updates.
 */
package app.camera

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import codec.CodecWrapper
import codec.InputBufferInfo
import com.faceunity.core.controller.i_2
import com.faceunity.core.controller.prop.h
import com.google.android.gms.internal.ads.Hs
import com.google.android.gms.internal.ads.RF
import com.google.android.gms.internal.ads.SF
import kit.BundleManager
import logger.KitLog

class DispatchHandler : Handler {

    /**
     * Object the handler acts on; the type it must have depends on mode, as cast in handleMessage.
     */
    val target: Any
    val mode: Int

    /**
     * Nothing here checks that mode and target agree; the caller must pair them.
     */
    constructor(target: Any, looper: Looper, mode: Int) : super(looper) {
        this.target = target
        this.mode = mode
    }

    /**
     * Used by FrameDataPool.startThread, so that what 10 redelivers that pool's pending frame.
     */
    constructor(looper: Looper, dataLopper: FrameDataPool) : super(looper) {
        this.mode = 0
        this.target = dataLopper
    }

    constructor(looper: Looper, singleController: i_2) : super(looper) {
        this.mode = 2
        this.target = singleController
    }

    constructor(looper: Looper, propController: h) : super(looper) {
        this.mode = 3
        this.target = propController
    }

    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
                super.handleMessage(msg)
                if (msg.what == 10) { // delayed redelivery of the pending frame
                    val pool = target as FrameDataPool
                    val data = pool.pendingFrame
                    if (data != null) pool.source.onFrame(data)
                }
            }
            // Only what 1 is handled: a fresh PreferenceGroupAdapter is set on the fragment's
            // list, and then the screen is told it is attached. With no screen yet, the message
            // does nothing.
            1 -> if (msg.what == 1) {
                val fragment = target as PreferenceFragmentCompat
                val screen: PreferenceGroup? = fragment.preferenceScreen
                if (screen != null) {
                    fragment.listView.setAdapter(PreferenceGroupAdapter(screen))
                    screen.onAttached()
                }
            }
            2 -> {
                super.handleMessage(msg)
                // Every message must carry a Runnable in obj; a null or any other object makes the
                // cast throw.
                val controller = target as i_2
                (msg.obj as Runnable).run()
            }
            3 -> {
                super.handleMessage(msg)
                // Any message, whatever its what, drains the whole prop queue and not just one
                // entry.
                drainPropQueue(target as h)
            }
            4 -> handleCodecMessage(msg)
            else -> {
                val controller = target as CodecWrapper
                // what 1 and 2 yield their InputBufferInfo record so it is returned to
                // CodecWrapper.paramsPool even when queueing failed; what 3, 4 and unknown values
                // yield null, so nothing is pooled.
                val obj = msg.obj
                // Each failure is recorded only if no earlier one is pending.
                val info = when (msg.what) {
                    1,
                    -> {
                        val item = obj as InputBufferInfo
                        try {
                            // Offset is always 0; index, size, timestamp and flags all come from
                            // the record.
                            controller.codec.queueInputBuffer(
                                item.index,
                                0,
                                item.size,
                                item.presentationTimeUs,
                                item.flags
                            )
                        } catch (e: RuntimeException) {
                            while (!controller.pendingException.compareAndSet(null, e) &&
                                controller.pendingException.get() == null
                            ) {}
                        }
                        item
                    }
                    2,
                    -> {
                        val item = obj as InputBufferInfo
                        try {
                            // cryptoLock is reached through the class, so secure queueing is
                            // serialized across every CodecWrapper, not just this one.
                            synchronized(CodecWrapper.cryptoLock) {
                                controller.codec.queueSecureInputBuffer(
                                    item.index,
                                    0,
                                    item.cryptoInfo,
                                    item.presentationTimeUs,
                                    item.flags
                                )
                            }
                        } catch (e: RuntimeException) {
                            while (!controller.pendingException.compareAndSet(null, e) &&
                                controller.pendingException.get() == null
                            ) {}
                        }
                        item
                    }
                    3,
                    -> {
                        // Signal message: obj is ignored and no record is pooled.
                        controller.condition.open()
                        null
                    }
                    4,
                    -> {
                        // obj may be null and is passed to setParameters as it is.
                        val params = obj as Bundle?
                        try {
                            controller.codec.setParameters(params)
                        } catch (e: RuntimeException) {
                            while (!controller.pendingException.compareAndSet(null, e) &&
                                controller.pendingException.get() == null
                            ) {}
                        }
                        null
                    }
                    else -> {
                        // An unknown what becomes an IllegalStateException whose message is the
                        // code, e.g. what 7 gives "7", and it is recorded like a codec failure.
                        val e = IllegalStateException(msg.what.toString())
                        while (!controller.pendingException.compareAndSet(null, e) &&
                            controller.pendingException.get() == null
                        ) {}
                        null
                    }
                }
                if (info != null) {
                    val pool = CodecWrapper.paramsPool
                    // The pool is reached through the class, so the add is done under its lock to
                    // keep concurrent users from interleaving.
                    synchronized(pool) { pool.add(info) }
                }
            }
        }
    }

    /**
     * Same message protocol as the CodecWrapper branch, applied to an SF target with RF records;
     * every failure, including an unknown what, is passed to Hs.j together with controller.d.
     */
    private fun handleCodecMessage(msg: Message) {
        val controller = target as SF
        val obj = msg.obj
        val what = msg.what
        val info = when (what) {
            1 -> {
                val item = obj as RF
                try {
                    // Arguments follow queueInputBuffer's order: index from a, offset 0, size from
                    // b, timestamp from d, flags from e.
                    controller.a.queueInputBuffer(item.a, 0, item.b, item.d, item.e)
                } catch (e: RuntimeException) {
                    Hs.j(controller.d, e)
                }
                item
            }
            2 -> {
                val item = obj as RF
                try {
                    synchronized(SF.h) {
                        controller.a.queueSecureInputBuffer(item.a, 0, item.c, item.d, item.e)
                    }
                } catch (e: RuntimeException) {
                    Hs.j(controller.d, e)
                }
                item
            }
            3 -> {
                controller.e.c()
                null
            }
            4 -> {
                val params = obj as Bundle?
                try {
                    controller.a.setParameters(params)
                } catch (e: RuntimeException) {
                    Hs.j(controller.d, e)
                }
                null
            }
            else -> {
                Hs.j(controller.d, IllegalStateException(msg.what.toString()))
                null
            }
        }

        // Only what 1 and 2 produce a record, which goes back to SF.g under its lock whether or
        // not queueing succeeded.
        if (info != null) {
            val pool = SF.g
            synchronized(pool) { pool.add(info) }
        }
    }

    /**
     * Pulls the queued prop operations one at a time and applies each of them
     * (load, remove, replace or callback) until the queue is empty.
     */
    private fun drainPropQueue(controller: h) {
        // Each pass takes one node under the queue lock and applies it after the lock is released,
        // so no bundle is loaded while the lock is held; the loop returns once pullNodeList is
        // empty.
        while (true) {
            val queue = controller.d
            val first = synchronized(queue.lock) {
                if (queue.pullNodeList.size == 0) {
                    null
                } else {
                    // The head of pullNodeList is an index into nodeArray; that slot must be
                    // filled, or a NullPointerException is thrown.
                    val index = (queue.pullNodeList[0] as Number).toInt()
                    val node = queue.nodeArray[index] ?: throw NullPointerException()
                    // Load (0) and replace (2) nodes drop their dataMap entry, keyed by the id of
                    // b or c respectively; remove and callback nodes leave dataMap alone.
                    when (node.a.ordinal) {
                        0 -> queue.dataMap.remove((node.b ?: throw NullPointerException()).id)
                        2 -> queue.dataMap.remove((node.c ?: throw NullPointerException()).id)
                        else -> {}
                    }
                    // Clearing the slot and popping the head together keep nodeArray and
                    // pullNodeList in step.
                    queue.nodeArray[index] = null
                    queue.pullNodeList.removeAt(0)
                    node
                }
            } ?: return
            val tag = controller.a
            val itemCache = controller.e
            val paramCache = controller.f
            val data = first.b
            when (first.a.ordinal) {
                0 -> {
                    val bundle = (data ?: throw NullPointerException()).bundle
                    val bundleId = controller.b().loadBundle(bundle.name, bundle.path)
                    // A handle of 0 or less means the load failed: it is logged, nothing is
                    // cached, and the loop moves on to the next node.
                    if (bundleId <= 0) {
                        KitLog.e(tag, "load Prop bundle failed bundle path:" + bundle.path)
                        continue
                    } else {
                        // Both caches are keyed by the data id, so later remove and replace nodes
                        // can find the handle through that id.
                        itemCache[data.id] = bundleId
                        paramCache[data.id] = data.params ?: throw NullPointerException()
                        if (data.enabled) {
                            BundleManager.bindControllerBundle(controller.b(), bundleId)
                        }
                        controller.e(bundleId, data)
                    }
                }
                1 -> {
                    val dataId = (data ?: throw NullPointerException()).id
                    val id = itemCache[dataId]
                    // An id that was never loaded, or was already removed, drops the node without
                    // any effect.
                    if (id != null) {
                        id.toInt().let {
                            controller.b().destroyBundle(it)
                            itemCache.remove(dataId)
                            paramCache.remove(dataId)
                        }
                    }
                }
                2 -> {
                    val oldData = data ?: throw NullPointerException()
                    val newData = first.c ?: throw NullPointerException()
                    val samePath = oldData.bundle.path == newData.bundle.path
                    val oldId = oldData.id
                    val playPropNow = newData.enabled
                    val newParams = newData.params
                    val newId = newData.id
                    // Same path: the loaded handle is kept and only re-keyed from the old id to
                    // the new one, then bound or unbound to match newData.enabled. If the old id
                    // has no handle, nothing is done.
                    if (samePath) {
                        val id = itemCache[oldId]
                        if (id != null) {
                            id.toInt().let { handle ->
                                itemCache.remove(oldId)
                                paramCache.remove(oldId)
                                itemCache[newId] = handle
                                paramCache[newId] = newParams ?: throw NullPointerException()
                                if (playPropNow) {
                                    BundleManager.bindControllerBundle(controller.b(), handle)
                                } else {
                                    val bundleManager = controller.b()
                                    KitLog.d(
                                        "KIT_BundleManager",
                                        "unbindControllerBundle  handle:$handle  "
                                    )
                                    bundleManager.unbindBundle(handle)
                                }
                                controller.e(handle, newData)
                            }
                        }
                    } else {
                        // Different path: the new bundle is loaded first, and then the old handle
                        // is destroyed and uncached, so the old bundle is gone even when the new
                        // load fails; e.g. a loadBundle result of 0 leaves neither id in the
                        // caches.
                        val bundle = newData.bundle
                        val bundleId = controller.b().loadBundle(bundle.name, bundle.path)
                        val id = itemCache[oldId]
                        if (id != null) {
                            id.toInt().let { handle ->
                                controller.b().destroyBundle(handle)
                                itemCache.remove(oldId)
                                paramCache.remove(oldId)
                            }
                        }
                        if (bundleId <= 0) {
                            KitLog.e(
                                tag,
                                "load Prop bundle failed bundle path:" + bundle.path
                            )
                            continue
                        } else {
                            itemCache[newId] = bundleId
                            paramCache[newId] = newParams ?: throw NullPointerException()
                            if (playPropNow) {
                                BundleManager.bindControllerBundle(controller.b(), bundleId)
                            }
                            controller.e(bundleId, newData)
                        }
                    }
                }
                3 -> {
                    // A callback node runs its function if one is set; a null function is skipped.
                    first.d?.invoke()
                }
                else -> {
                }
            }
        }
    }
}

/*
 * Queues prop operations and sends prop settings to native item handles. enqueue stores each
 * QueueItem in a PropSlotTable and wakes a handler thread that is created on first use.
 * applyPropConfig chooses which parameters to send from the prop's controlParam "propType". It
 * reads camera and input state from the shared renderer. Every value ends in setItemParam, which
 * turns numbers into Double before it calls the native setters.
 */
package com.faceunity.core.controller.prop

import queue.PropSlotTable
import logger.KitLog
import app.camera.DispatchHandler
import sdk.JsonNullSerializer
import sdk.SingleDownloadFragment
import bundle.BundleManager
import entity.PropItem
import camera.CameraFacing
import enums.ExternalInputType
import android.os.HandlerThread
import android.os.Message
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

internal class PropController {
    val tag: String = "KIT_${javaClass.simpleName}"

    fun getRenderer() = renderer.value

    private val itemManager = lazy { BundleManager() }
    private val renderer = lazy { SingleDownloadFragment() }

    var controllerHandler: DispatchHandler? = null

    val queue = PropSlotTable()

    /**
     * The handler thread and its DispatchHandler are built on the first call only. Later calls
     * reuse them.
     */
    fun enqueue(queueItem: QueueItem) {
        if (controllerHandler == null) {
            val handlerThread = HandlerThread("KIT_${javaClass.simpleName}")
            handlerThread.start()
            controllerHandler = DispatchHandler(this, handlerThread.looper, 3)
            controllerHandler!!.looper.thread.id
        }

        queue.apply(queueItem)
        // Pending message 1 is removed before a new one is sent, so a burst of enqueues leaves a
        // single pending message 1.
        controllerHandler?.removeMessages(1)
        controllerHandler?.sendMessage(Message().also {
            it.what = 1
        })
    }


    fun getItemManager() = itemManager.value


    internal val itemCache = ConcurrentHashMap<Int, PropItem>(16)

    internal val paramCache = HashMap<String, Any>(16)

    fun applyPropConfig(itemHandle: Int, propItem: PropItem) {
        // This cast throws unless controlParam is a LinkedHashMap. The branches compare boxed
        // values with equals, so only an Int propType matches. A stored 1.0 or 1L falls to the
        // else branch.
        val controlParam = propItem.controlParam as LinkedHashMap<String, Any>
        when {
            controlParam["propType"] == 1 -> {
                setItemParam("is3DFlipH", 1, itemHandle)


                setItemParam("isFlipTrack", 1, itemHandle)
                setItemParam("isFlipLight", 1, itemHandle)

                // When the prop has the follow key, each renderer callback writes the new value
                // into the prop's param map and then runs this whole method again.
                if (propItem.param.containsKey("{\"thing\":\"<global>\",\"param\":\"follow\"}")) {
                    getRenderer().registerCallback { value ->
                        propItem.param["{\"thing\":\"<global>\",\"param\":\"follow\"}"] = value
                        setItemParam("is3DFlipH", 1, itemHandle)
                        applyPropConfig(itemHandle, propItem)
                    }
                }
            }
            controlParam["propType"] == 5 -> {

                setItemParam("rotation_mode", getRenderer().rotationMode.toDouble(), itemHandle)
                setItemParam("bg_align_type", 1, itemHandle)
            }
            controlParam["propType"] == 10 -> {
                if (controlParam.containsKey("is_flip_points")) {
                    // The value is 1.0 for image input, video input or the back camera, and 0.0
                    // otherwise. For example, live front-camera input sends 0.0. The key is sent
                    // only when controlParam already declares it.
                    setItemParam(
                        "is_flip_points",
                        (if ((getRenderer().inputType == ExternalInputType.EXTERNAL_INPUT_TYPE_IMAGE)
                            || (getRenderer().inputType == ExternalInputType.EXTERNAL_INPUT_TYPE_VIDEO)
                            || (getRenderer().cameraFacing == CameraFacing.CAMERA_BACK)
                        ) 1.0 else 0.0),

                        itemHandle
                    )
                }
                if (controlParam.containsKey("is3DFlipH")) {
                    setItemParam("is3DFlipH", 1.0, itemHandle)
                }
                if (controlParam.containsKey("force_portrait")) {
                    // force_portrait must be stored as an Int, or this cast throws.
                    setItemParam("force_portrait", controlParam["force_portrait"] as Int, itemHandle)
                }
            }
            else -> {
                // Any other propType forwards every param entry in the map's iteration order.
                propItem.param.forEach {
                    setItemParam(it.key, it.value, itemHandle)
                }
            }
        }
    }

    fun setItemParam(key: String, value: Any, itemHandle: Int) {
        KitLog.debug(tag, "setItemParam  key:$key   value:$value")

        // A handle of zero or below is rejected with an error log before any native call.
        if (itemHandle <= 0) {
            KitLog.error(tag, "setItemParam failed handle:$itemHandle  ")
            return
        }
        // Int and Float are widened to Double. Any other type, such as Long or Boolean, matches no
        // branch, so nothing is sent.
        when (value) {
            is Double -> {
                JsonNullSerializer.itemSetParam(itemHandle, key, value)
            }
            is String -> {
                JsonNullSerializer.itemSetParamString(itemHandle, key, value)
            }
            is DoubleArray -> {
                JsonNullSerializer.itemSetParamArray(itemHandle, key, value)
            }
            is Int -> {
                JsonNullSerializer.itemSetParam(itemHandle, key, value.toDouble())
            }
            is Float -> {
                JsonNullSerializer.itemSetParam(itemHandle, key, value.toDouble())
            }
        }
    }
}

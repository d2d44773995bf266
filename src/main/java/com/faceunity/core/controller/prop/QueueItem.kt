/*
 * Holds a queue operation type with an optional prop, an optional replacement prop and an optional
 * load callback.
 */
package com.faceunity.core.controller.prop

import load.LoadCallback
import entity.PropItem

internal data class QueueItem(val type: QueueType, val data: PropItem? = null, val replaceData: PropItem? = null, val unit: LoadCallback? = null)

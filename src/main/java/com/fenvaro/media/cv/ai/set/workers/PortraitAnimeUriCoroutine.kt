package com.fenvaro.media.cv.ai.set.workers

import android.net.Uri
import kotlin.jvm.internal.Ref

/**
 * 处理 Uri 获取流
 */
internal suspend fun AliPortraitAnimeWorker.PortraitAnimeUriCoroutine(
    imageUri: Uri,
    result: Ref.ObjectRef<Any?>,
    algoType:String
) = openStream(imageUri)?.use { inputStream ->
    result.element = animate(inputStream,algoType)
}

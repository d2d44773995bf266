package com.fenvaro.media.cv.ai.set.workers

import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 下载图片
 */
internal suspend fun DownloadImageCoroutine(
    imageUrl:String,
    resultCallback: suspend (InputStream?) -> Unit
) {
    val client = OkHttpClient()
    val request = Request.Builder()
        .url(imageUrl)
        .build()

    // Blocking call; a null body or an unsuccessful status never invokes the callback.
    client.newCall(request).execute().let { response ->
        response.use { r ->
            r.body?.takeIf { r.isSuccessful }?.let { body ->
                body.byteStream().use {
                    // Stream closes after this returns; consume it inside the callback.
                    resultCallback.invoke(it)
                }
            }
        }
    }
}

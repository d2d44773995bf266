package com.fenvaro.media.cv.ai.set

import android.content.Context
import android.net.Uri
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fenvaro.media.cv.ai.set.workers.AliColorizeImageWorker
import com.fenvaro.media.cv.ai.set.workers.AliPortraitAnimeWorker
import java.util.UUID

/**
 * Enqueues one AI effect work for a picked image; the returned id is what MelriVanLoadFragment
 * watches.
 */
object AiEffectWork {
    fun artStyle(context: Context, uri: Uri, style: ArtStyle): UUID = enqueue(
        context,
        OneTimeWorkRequestBuilder<AliPortraitAnimeWorker>()
            .setInputData(workDataOf("key_current_uri" to uri.toString(), "key_algo_type" to style.algoType))
            .build(),
    )

    fun face(context: Context, uri: Uri, scope: FaceScope): UUID = enqueue(
        context,
        OneTimeWorkRequestBuilder<AliPortraitAnimeWorker>()
            .setInputData(workDataOf("key_current_uri" to uri.toString(), "key_algo_type" to "face_" + scope.name.lowercase()))
            .build(),
    )

    fun colorize(context: Context, uri: Uri): UUID = enqueue(
        context,
        OneTimeWorkRequestBuilder<AliColorizeImageWorker>()
            .setInputData(workDataOf("key_current_uri" to uri.toString()))
            .build(),
    )

    private fun enqueue(context: Context, request: androidx.work.WorkRequest): UUID {
        WorkManager.getInstance(context).enqueue(request)
        return request.id
    }
}

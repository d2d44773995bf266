/*
 * Maps an AI effect to a WorkManager request, then opens MelriVanLoadActivity with the effect
 * name, the request id and the image uri as extras. The four art styles and the face effect all
 * use AliPortraitAnimeWorker and differ only in key_algo_type; colorization runs on
 * AliColorizeImageWorker, and super resolution is enqueued by EffectWorkRequests.
 */
package com.fenvaro.media.cv.ai.set

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fenvaro.media.cv.ai.set.workers.AliColorizeImageWorker
import com.fenvaro.media.cv.ai.set.workers.AliPortraitAnimeWorker
import com.fenvaro.camera.makeup.melrivan.MelriVanLoadActivity
import effects.AiEffectType
import java.util.UUID

/**
 * Enqueues one AI effect work for a picked image; the returned id is what MelriVanLoadFragment
 * watches.
 */
object AiEffectWork {
    /** Enqueues [effect] for a picked image and opens the wait screen on it (home's AI buttons, the picker's AI hook). */
    fun start(context: Context, effect: AiEffectType, uri: Uri) {
        // Any effect type not named here falls to colorize.
        val workId = when (effect) {
            AiEffectType.THREE_D -> artStyle(context, uri, ArtStyle.ThreeD)
            AiEffectType.HAND_DRAW -> artStyle(context, uri, ArtStyle.HandDraw)
            AiEffectType.SKETCH -> artStyle(context, uri, ArtStyle.Sketch)
            AiEffectType.ART -> artStyle(context, uri, ArtStyle.Art)
            // The algo type becomes "face_" plus the lowercased scope name, so Full gives
            // "face_full".
            AiEffectType.FACE -> face(context, uri, FaceScope.Full)
            AiEffectType.SUPER_RESOLUTION -> effectwork.EffectWorkRequests.enqueue(context, uri)
            else -> colorize(context, uri)
        }
        // The activity opens right after the request is queued, before the work has run.
        val intent = Intent(context, MelriVanLoadActivity::class.java)
        intent.putExtra("key_ai_effect_type", effect.name)
        // The id travels as its string form.
        intent.putExtra("key_work_request_id", workId.toString())
        intent.putExtra("key_current_uri", uri.toString())
        context.startActivity(intent)
    }

    /**
     * The style's algoType goes in the input data, e.g. Sketch sends "sketch".
     */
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

    /**
     * A request's id exists once it is built, so it is returned without waiting for WorkManager's
     * enqueue operation to finish.
     */
    private fun enqueue(context: Context, request: androidx.work.WorkRequest): UUID {
        WorkManager.getInstance(context).enqueue(request)
        return request.id
    }
}

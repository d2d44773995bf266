package effectwork

import android.content.Context
import android.net.Uri
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fenvaro.media.cv.ai.set.workers.AliPortraitAnimeWorker
import java.util.UUID

/**
 * Enqueues the super-resolution effect for a picked image: the image worker asks the AI server for
 * its "super_resolution" algorithm. The returned id is what MelriVanLoadFragment watches.
 */
object EffectWorkRequests {
    @JvmStatic
    fun enqueue(context: Context, uri: Uri): UUID {
        val request = OneTimeWorkRequestBuilder<AliPortraitAnimeWorker>()
            .setInputData(workDataOf("key_current_uri" to uri.toString(), "key_algo_type" to "super_resolution"))
            .build()
        WorkManager.getInstance(context).enqueue(request)
        return request.id
    }
}

/*
 * Runs an AI effect as a coroutine worker on the IO dispatcher. run reads the image uri from the
 * input data, reports progress 10, lets the subclass's request step put a result url into a shared
 * ObjectRef, then hands that url and the save step to DownloadImageCoroutine. The work succeeds
 * only when the save step has put key_result_file_path into the output. AliColorizeImageWorker and
 * AliPortraitAnimeWorker each supply their own request and save steps; the portrait worker also
 * requires key_algo_type.
 */
package com.fenvaro.media.cv.ai.set.workers

import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.fenvaro.media.cv.ai.set.AiEffectClient
import com.fenvaro.media.cv.ai.set.internel.StreamReader
import java.io.File
import java.io.InputStream
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The shared steps of an AI effect work: read the picked image, save the server's result under
 * the app's files and report progress as "key_process_progress".
 */
abstract class AliImageWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    fun openStream(uri: Uri): InputStream? = applicationContext.contentResolver.openInputStream(uri)

    /**
     * The int is wrapped into Data under key_process_progress, so the inner call resolves to
     * CoroutineWorker's own setProgress(Data).
     */
    suspend fun setProgress(progress: Int) = setProgress(workDataOf("key_process_progress" to progress))

    /** Writes the result image to files/ai_effect/ and returns its path; null if there is none. */
    fun saveResultFile(stream: InputStream?): String? {
        // A null stream returns null and creates no file.
        stream ?: return null
        val dir = File(applicationContext.filesDir, "ai_effect").apply { mkdirs() }
        // A random UUID name gives each result its own file; the bytes are copied as they are,
        // whatever their format.
        val file = File(dir, "${UUID.randomUUID()}.jpg")
        // Only the output stream is closed here; the input stream stays with the caller.
        file.outputStream().use { stream.copyTo(it) }
        return file.absolutePath
    }

    /** Runs [request] on the picked image, then downloads and saves what the server returns. */
    protected suspend fun run(
        request: suspend (Uri, Ref.ObjectRef<Any?>) -> Unit,
        save: suspend (InputStream?, Data.Builder) -> Unit,
    ): Result = withContext(Dispatchers.IO) {
        // A missing uri fails the work before any progress is reported.
        val uri = inputData.getString("key_current_uri")?.let(Uri::parse)
            ?: return@withContext Result.failure()
        setProgress(10)
        // The ObjectRef works as an out parameter: the request step stores its result in element.
        val result = Ref.ObjectRef<Any?>()
        request(uri, result)
        // Anything but a String, including a null element left by a request that set nothing,
        // fails the work.
        val url = result.element as? String ?: return@withContext Result.failure()
        // What the save step writes into this builder becomes the work's output.
        val data = Data.Builder()
        DownloadImageCoroutine(url) { save(it, data) }
        val output = data.build()
        // On failure the output built by the save step is dropped.
        if (output.getString("key_result_file_path") != null) Result.success(output) else Result.failure()
    }
}

class AliColorizeImageWorker(context: Context, params: WorkerParameters) : AliImageWorker(context, params) {
    /**
     * A stream that StreamReader reads as null returns null without calling AiEffectClient.
     */
    suspend fun colorize(input: InputStream): String? =
        StreamReader(input).read()?.let { AiEffectClient.colorize(it) }

    override suspend fun doWork(): Result =
        run({ uri, result -> ColorizeImageUriCoroutine(uri, result) }, { s, d -> ColorizeStreamSaveCoroutine(s, d) })
}

class AliPortraitAnimeWorker(context: Context, params: WorkerParameters) : AliImageWorker(context, params) {
    suspend fun animate(input: InputStream, algoType: String): String? =
        StreamReader(input).read()?.let { AiEffectClient.portraitAnime(it, algoType) }

    override suspend fun doWork(): Result {
        // A missing algo type fails the work before the image is read.
        val algoType = inputData.getString("key_algo_type") ?: return Result.failure()
        return run({ uri, result -> PortraitAnimeUriCoroutine(uri, result, algoType) }, { s, d -> PortraitAnimeStreamSaveCoroutine(s, d) })
    }
}

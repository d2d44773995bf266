package net.fenvaro.android.xmlparser.feedback

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends feedback: each attached file goes up on [executors]' upload pool, and [cancelled] stops a
 * round. The files are posted to [serverUrl], a setting that is empty until one is configured.
 */
class FeedbackRepository(@JvmField val executors: FeedbackExecutors = FeedbackExecutors()) {
    @JvmField
    val cancelled = AtomicBoolean(false)

    @JvmField
    var serverUrl: String = ""

    /** Uploads one file and returns its path once the server accepted it. */
    @Throws(IOException::class)
    fun upload(path: String): String {
        if (cancelled.get()) throw IOException("Feedback upload cancelled")
        if (serverUrl.isEmpty()) throw IOException("No feedback server is configured")
        val file = File(path)
        val connection = URL(serverUrl).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            connection.setRequestProperty("X-File-Name", file.name)
            connection.outputStream.use { out -> file.inputStream().use { it.copyTo(out) } }
            if (connection.responseCode !in 200..299) {
                throw IOException("Feedback upload failed: HTTP " + connection.responseCode)
            }
        } finally {
            connection.disconnect()
        }
        return path
    }
}

/**
 * The pools feedback runs on: uploads in parallel, results on one thread.
 */
class FeedbackExecutors(
    @JvmField val uploadExecutor: ExecutorService = Executors.newFixedThreadPool(3),
    @JvmField val resultExecutor: ExecutorService = Executors.newSingleThreadExecutor(),
)

package net.fenvaro.android.xmlparser.feedback

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends feedback: each attached file goes up on [executors]' upload pool, then the message, and
 * [cancelled] stops a round. Both are posted to [serverUrl], read from the system property
 * fenvaro.feedback.serverUrl (empty until one is configured).
 */
class FeedbackRepository(@JvmField val executors: FeedbackExecutors = FeedbackExecutors()) {
    @JvmField
    val cancelled = AtomicBoolean(false)

    @JvmField
    var serverUrl: String = System.getProperty("fenvaro.feedback.serverUrl", "")

    /** Uploads one file and returns its path once the server accepted it. */
    @Throws(IOException::class)
    fun upload(path: String): String {
        val file = File(path)
        post("application/octet-stream", file.name) { out -> file.inputStream().use { it.copyTo(out) } }
        return path
    }

    /** Sends the user's message once the round's files are up. */
    @Throws(IOException::class)
    fun send(message: String) {
        post("text/plain; charset=utf-8", null) { it.write(message.toByteArray()) }
    }

    private fun post(type: String, fileName: String?, body: (java.io.OutputStream) -> Unit) {
        if (cancelled.get()) throw IOException("Feedback upload cancelled")
        if (serverUrl.isEmpty()) throw IOException("No feedback server is configured")
        val connection = URL(serverUrl).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", type)
            if (fileName != null) connection.setRequestProperty("X-File-Name", fileName)
            connection.outputStream.use(body)
            if (connection.responseCode !in 200..299) {
                throw IOException("Feedback upload failed: HTTP " + connection.responseCode)
            }
        } finally {
            connection.disconnect()
        }
    }
}

/**
 * The pools feedback runs on: uploads in parallel, results on one thread.
 */
class FeedbackExecutors(
    @JvmField val uploadExecutor: ExecutorService = Executors.newFixedThreadPool(3),
    @JvmField val resultExecutor: ExecutorService = Executors.newSingleThreadExecutor(),
)

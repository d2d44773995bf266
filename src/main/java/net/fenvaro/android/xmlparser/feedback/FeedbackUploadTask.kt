package net.fenvaro.android.xmlparser.feedback

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.CompletionService

/**
 * Waits for the upload of every path in [paths], then sends [message], and posts the outcome to
 * [result]: true when all files and the message went up, false when one failed or the round was
 * cancelled.
 */
class FeedbackUploadTask(
    private val repository: FeedbackRepository,
    private val paths: List<*>,
    private val service: CompletionService<Any?>,
    private val result: MutableLiveData<Any?>,
    private val message: String,
) : Runnable {
    override fun run() {
        var ok = true
        for (i in paths.indices) {
            try {
                service.take().get()
            } catch (e: Exception) {
                ok = false
            }
        }
        if (ok) {
            try {
                repository.send(message)
            } catch (e: Exception) {
                ok = false
            }
        }
        result.postValue(ok && !repository.cancelled.get())
    }
}

/*
 * Suspends a coroutine on a ListenableFuture and links cancellation of that coroutine to stopping
 * a worker. It also provides a helper that blocks on a future but keeps the thread's interrupt
 * status.
 */
package androidx.work.impl

import androidx.work.DirectExecutor
import androidx.work.ListenableWorker
import androidx.work.Logger
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal val TAG = Logger.tagWithPrefix("WorkerWrapper")

internal suspend fun <R> ListenableFuture<R>.awaitWithin(worker: ListenableWorker): R {
	try {
		// A future that is already done is read at once. An ExecutionException is unwrapped so the
		// caller gets the underlying exception.
		if (isDone) {
			return getUninterruptibly()
		}
	} catch (e: ExecutionException) {
		throw e.cause!!
	}
	return suspendCancellableCoroutine { cont ->
		addListener(Runnable {
			if (isCancelled) {
				cont.cancel()
			} else {
				try {
					cont.resume(getUninterruptibly())
				} catch (e: ExecutionException) {
					cont.resumeWithException(e.cause!!)
				}
			}
		}, DirectExecutor.INSTANCE)

		// If the cancel cause is a WorkerStoppedException, the worker is stopped with its reason
		// before the future is cancelled without interruption.
		cont.invokeOnCancellation { cause ->
			if (cause is WorkerStoppedException) {
				worker.stop(cause.reason)
			}
			cancel(false)
		}
	}
}

internal fun <R> Future<R>.getUninterruptibly(): R {
	var interrupted: Boolean = false
	try {
		// Retries get() after each interrupt, then restores the interrupt flag in finally.
		while (true) {
			try {
				return get()
			} catch (e: InterruptedException) {
				interrupted = true
			}
		}
	} finally {
		if (interrupted) {
			Thread.currentThread().interrupt()
		}
	}
}

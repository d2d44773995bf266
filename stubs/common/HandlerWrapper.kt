// Stand-in for media3's HandlerWrapper / SystemHandlerWrapper message pool, reached only from
// kinds 0 and 4 of androidx.media3.exoplayer.w_2.
package common

import android.os.Handler
import android.os.Looper
import android.os.Message

class HandlerWrapper(@JvmField val handler: Handler = Handler(Looper.getMainLooper())) {
    class PooledMessage {
        @JvmField var message: Message? = null

        fun sendToTarget() {
            message?.sendToTarget()
            message = null
        }
    }

    fun post(runnable: Runnable): Boolean = handler.post(runnable)

    companion object {
        @JvmStatic
        fun obtainMessage(): PooledMessage = PooledMessage()
    }
}

// Stand-in for media3's asynchronous codec buffer enqueuer (library-internal); only
// DispatchHandler's codec modes, which nothing in the app constructs, use it.
package codec

import android.media.MediaCodec
import android.os.ConditionVariable
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicReference

class CodecWrapper(@JvmField val codec: MediaCodec) {
    @JvmField val pendingException = AtomicReference<RuntimeException?>()
    @JvmField val condition = ConditionVariable()

    companion object {
        @JvmField val cryptoLock = Any()
        @JvmField val paramsPool = ArrayDeque<InputBufferInfo>()
    }
}

// Stand-in for the ads SDK's internal queued input buffer parameters; see SF.
package com.google.android.gms.internal.ads

import android.media.MediaCodec

class RF {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField val c = MediaCodec.CryptoInfo()
    @JvmField var d = 0L
    @JvmField var e = 0
}

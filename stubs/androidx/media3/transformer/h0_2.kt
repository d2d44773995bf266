// Stand-in for media3 transformer internals (not public API), reached only from merged callback
// kinds in androidx.media3.exoplayer.w_2.
package androidx.media3.transformer

import android.os.Looper

/** SequenceAssetLoader's "load next item" step: c is the elapsed duration of finished items. */
class h0_2(@JvmField val d: Sequence) {
    @JvmField var c = 0L

    interface Loader {
        fun a()
        fun start()
    }

    interface LoaderFactory {
        fun j(item: EditedMediaItem, looper: Looper, listener: Sequence, c: Any?): Loader
    }

    abstract class Sequence(@JvmField val a: List<Any>, @JvmField val b: LoaderFactory) {
        @JvmField var u = false
        @JvmField var w = 0L
        @JvmField var k = false
        @JvmField var l = 0
        @JvmField var q = 0
        @JvmField var c: Any? = null
        @JvmField var m: Loader? = null

        abstract fun i()
        abstract fun e(exception: ExportException)
    }
}

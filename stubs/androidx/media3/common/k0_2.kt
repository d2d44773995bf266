// Stand-in for a media3 format value (obfuscated internal use), reached only from kind 0 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.media3.common

class k0_2 {
    companion object {
        /** Wraps a playback error (unreached kinds of app.delegate.TaggedDelegate only). */
        @JvmStatic
        fun from(error: Exception): Exception = Exception(error)
    }
}

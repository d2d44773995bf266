// Stand-in for a media3 internal (the video frame processor's executor handle); only unreached
// kinds of app.delegate.TaggedDelegate use it.
package androidx.media3.common

open class j0_2

// Stand-in for LottieTask's private state (result, success and failure listeners), reached only
// from kind 6 of androidx.media3.exoplayer.w_2.
package com.airbnb.lottie

open class A_2<T> {
    /** The result: a is the value, b the failure. */
    class Result(@JvmField val a: Any?, @JvmField val b: Throwable?)

    @JvmField val a: MutableSet<LottieListener<T>> = LinkedHashSet()
    @JvmField val b: MutableSet<LottieListener<Throwable>> = LinkedHashSet()
    @JvmField @Volatile var d: Result? = null
}

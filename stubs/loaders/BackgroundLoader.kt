// Stand-in for media3 ProgressiveMediaPeriod release internals (sample queues, DRM sessions,
// loader), reached only from kind 2 of core.dispatch.DispatchRunnable.
package loaders

class BackgroundLoader {
    fun release() {}
}

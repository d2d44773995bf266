// Stand-in for media3 ProgressiveMediaPeriod release internals (sample queues, DRM sessions,
// loader), reached only from kind 2 of core.dispatch.DispatchRunnable.
package media

class SourcePeriod {
    class Session {
        fun s(eventDispatcher: Any?) {}
    }

    class SampleStore {
        @JvmField var session: Session? = null
        @JvmField var sessionFormat: Any? = null
        @JvmField var eventDispatcher: Any? = null
        fun reset(resetUpstreamFormat: Boolean) {}
    }

    class LoaderSlot {
        @JvmField var loader: Any? = null
        @JvmField var callback: Any? = null
    }

    @JvmField var sampleStores: Array<SampleStore> = emptyArray()
    @JvmField val loaderSlot = LoaderSlot()
}

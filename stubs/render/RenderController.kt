// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package render

/** Holds the active renderer (swapped under lock) and the frame clock. */
class RenderController {
    @JvmField val lock = Any()
    @JvmField var activeRenderer: BaseRenderer? = null
    @JvmField val frameClock = FrameClock()

    class FrameClock {
        @JvmField var lastFrameTime = 0L
        @JvmField var listener: Any? = null
    }
}

// Stand-in for a GL renderer's resources (framebuffer ids, texture ids, program), reached only from
// kind 12 of app.ui.deferred.ActionRunnable, which nothing in the app constructs.
package render

open class GlResourceHolder {
    class Program(@JvmField var programId: Int)

    @JvmField val framebuffers = IntArray(1) { -1 }
    @JvmField val textures = IntArray(1) { -1 }
    @JvmField var program: Program? = null
}

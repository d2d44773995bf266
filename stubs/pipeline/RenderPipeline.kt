// Stand-in for the render pipeline that owns a dispatcher, reached only from the default kind of
// androidx.media3.exoplayer.w_2.
package pipeline

import dispatch.Dispatcher

class RenderPipeline {
    @JvmField
    val dispatcher: Any = Dispatcher()
}

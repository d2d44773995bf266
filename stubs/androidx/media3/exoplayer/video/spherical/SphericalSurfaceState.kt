// Stand-in for SphericalGLSurfaceView's private surface state (listeners a, surface texture g, surface
// h), reached only from merged-class kinds that nothing in the app constructs
// (app.ui.deferred.ActionRunnable 4, app.dispatch2.TaskRunner).
package androidx.media3.exoplayer.video.spherical

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList

open class SphericalSurfaceState {
    @JvmField val a = CopyOnWriteArrayList<androidx.media3.exoplayer.A_2>()
    @JvmField var g: SurfaceTexture? = null
    @JvmField var h: Surface? = null
}

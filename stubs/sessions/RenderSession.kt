// Stand-in for a render library's session; only a kind of app.bridge.TypedHolder that nothing in the
// app constructs reaches it.
package sessions

import egl.EglCoreRef
import helpers.RenderHelper

class RenderSession(@JvmField val helper: RenderHelper, @JvmField val eglCore: EglCoreRef)

/*
 * Connects to the default EGL display and creates a context for later surfaces. When
 * FLAG_TRY_GLES3 is set it tries OpenGL ES 3 first, and falls back to ES 2 if no ES 3 config is
 * found or context creation reports an error. getConfig builds the attribute list for each
 * attempt, glVersion records which one succeeded, and checkEglError turns any pending EGL error
 * into an exception. The fields are typed Any? and are cast back to EGL types in release.
 */
package egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt

/**
 * Owns one EGL display, config and context (OpenGL ES 2, or 3 when flag 2 is set and available).
 * Flag 1 asks for a recordable config. release() tears all of it down.
 */
class EglCore(sharedContext: EGLContext?, flags: Int) {
    @JvmField
    var display: Any? = EGL14.EGL_NO_DISPLAY

    @JvmField
    var config: Any? = null

    @JvmField
    var context: Any? = EGL14.EGL_NO_CONTEXT

    /**
     * After construction glVersion is 2 or 3, because construction otherwise throws.
     */
    @JvmField
    var glVersion = -1

    init {
        // A null sharedContext means no sharing; otherwise the new context shares GL objects with
        // the given one.
        val shared = sharedContext ?: EGL14.EGL_NO_CONTEXT
        val eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException("unable to get EGL14 display")
        }
        val version = IntArray(2)
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException("unable to initialize EGL14")
        }
        display = eglDisplay
        if (flags and FLAG_TRY_GLES3 != 0) {
            val cfg = getConfig(eglDisplay, flags, 3)
            if (cfg != null) {
                val ctx = EGL14.eglCreateContext(eglDisplay, cfg, shared, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE), 0)
                // A failed ES 3 context leaves context at EGL_NO_CONTEXT, which sends construction
                // down the ES 2 path below.
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    config = cfg
                    context = ctx
                    glVersion = 3
                }
            }
        }
        if (context == EGL14.EGL_NO_CONTEXT) {
            val cfg = getConfig(eglDisplay, flags, 2) ?: throw RuntimeException("Unable to find a suitable EGLConfig")
            val ctx = EGL14.eglCreateContext(eglDisplay, cfg, shared, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
            // Unlike the ES 3 attempt, a failure here throws, because there is no further
            // fallback.
            checkEglError("eglCreateContext")
            config = cfg
            context = ctx
            glVersion = 2
        }
    }

    private fun getConfig(eglDisplay: EGLDisplay, flags: Int, version: Int): EGLConfig? {
        val renderableType = if (version >= 3) EGLExt.EGL_OPENGL_ES3_BIT_KHR else EGL14.EGL_OPENGL_ES2_BIT
        // The list ends with a placeholder pair EGL_NONE, 0 and then a final EGL_NONE. Of its 13
        // entries, indices 10 and 11 become EGL_RECORDABLE_ANDROID, 1 when FLAG_RECORDABLE is set;
        // otherwise the first EGL_NONE ends the list there.
        val attribs = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, renderableType,
            EGL14.EGL_NONE, 0,
            EGL14.EGL_NONE,
        )
        if (flags and FLAG_RECORDABLE != 0) {
            attribs[attribs.size - 3] = EGL_RECORDABLE_ANDROID
            attribs[attribs.size - 2] = 1
        }
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        // Only one config is requested. If none matches, configs[0] stays null, and on the ES 2
        // path that null makes construction throw.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, configs.size, numConfigs, 0)) {
            return null
        }
        return configs[0]
    }

    /** Releases the context and display; the object is unusable afterwards. */
    fun release() {
        // After a first release, display is EGL_NO_DISPLAY, so a repeated call skips the EGL calls
        // and only resets the fields.
        val eglDisplay = display as EGLDisplay?
        if (eglDisplay != null && eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is made non-current on this thread before it is destroyed; then the
            // thread's EGL state is released and the display is terminated.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroyContext(eglDisplay, context as EGLContext)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(eglDisplay)
        }
        display = EGL14.EGL_NO_DISPLAY
        context = EGL14.EGL_NO_CONTEXT
        config = null
    }

    companion object {
        const val FLAG_RECORDABLE = 1
        const val FLAG_TRY_GLES3 = 2
        private const val EGL_RECORDABLE_ANDROID = 0x3142

        @JvmStatic
        fun checkEglError(msg: String) {
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) {
                throw RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error))
            }
        }
    }
}

/*
 * Drives a GLSurfaceView frame loop that hands each input frame to a lazily created core object
 * and then draws through subclass hooks. onSurfaceCreated builds the draw program and calls
 * initRenderer; onSurfaceChanged sets the viewport and reports size changes; onDrawFrame pulls
 * input from getFrameInput, skips empty frames, passes the frame to the core, stores the result
 * and its output texture id, notifies the listener, then clears and calls drawContent. Non-camera
 * input is paced to roughly one frame per FRAME_INTERVAL_MS. releaseResources deletes the textures
 * and program and must run while the GL context is current.
 */
package render.face

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.SystemClock
import android.util.Log
import android.content.res.Resources
import android.util.TypedValue
import app.listener.ContentListener
import com.google.android.material.internal.b_2
import render.frame.FrameInfo
import render.frame.FrameParams
import entity.OutputTexture
import shader.DrawProgram
import gl.GlUtil
import enums.InputTextureType
import enums.ExternalInputType
import enums.InputBufferType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

abstract class FuBaseRenderer(
    var glView: GLSurfaceView?,
    var listener: ContentListener?
) : GLSurfaceView.Renderer {

    /**
     * Created once, on first use inside onDrawFrame, from FuCoreFactory.
     */
    val coreLazy = lazy(FuCoreFactory)

    var program: DrawProgram? = null
    var textureId: Int = 0
    var rotationDegrees: Int = 0
    var flipMode: Int = 0
    var outputTexture: Int = 0

    /**
     * Volatile so threads other than the GL thread see the latest result written per frame.
     */
    @Volatile
    var faceResult: b_2? = null
    var frameIndex: Int = 0
    var paused: Boolean = false

    val identityMatrix: FloatArray = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )

    val textureFlipMatrix: FloatArray = floatArrayOf(
        0f, -1f, 0f, 0f,
        1f, 0f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 1f, 0f, 1f
    )

    val textureRotMatrix: FloatArray = floatArrayOf(
        0f, -1f, 0f, 0f,
        -1f, 0f, 0f, 0f,
        0f, 0f, 1f, 0f,
        1f, 1f, 0f, 1f
    )

    /**
     * Starting at 1 makes the first real surface size count as a change, so onViewSizeChanged
     * fires.
     */
    var viewWidth: Int = 1
    var viewHeight: Int = 1

    @Volatile
    var frameSize: FrameInfo = FrameInfo(0, 0)

    var inputType: ExternalInputType = ExternalInputType.EXTERNAL_INPUT_TYPE_CAMERA
    var admFlag: InputTextureType = InputTextureType.FU_ADM_FLAG_COMMON_TEXTURE
    var inputFormat: InputBufferType = InputBufferType.FU_FORMAT_NV21_BUFFER
    var rotationDegrees2: Int = 90

    /**
     * Each matrix is an independent copy, so writing one never alters identityMatrix or the
     * others.
     */
    val projectionMatrix: FloatArray = identityMatrix.copyOf()
    var viewMatrix: FloatArray = identityMatrix.copyOf()
    var lastMatrixA: FloatArray = identityMatrix.copyOf()
    var lastMatrixB: FloatArray = identityMatrix.copyOf()
    var tmpMatrixA: FloatArray = identityMatrix.copyOf()
    var tmpMatrixB: FloatArray = identityMatrix.copyOf()

    @Volatile
    var ready: Boolean = true

    init {
        identityMatrix.copyOf()
        dp2px(90f)
        dp2px(160f)
        dp2px(16f)
        dp2px(88f)
        dp2px(100f)
        identityMatrix.copyOf()
        identityMatrix.copyOf()
    }

    companion object {
        /** Non-camera input is drawn at most once per this many milliseconds. */
        const val FRAME_INTERVAL_MS = 33L

        /** When the last non-camera frame was drawn (elapsed realtime). */
        @JvmField
        var lastFrameTime = 0L

        /**
         * Uses the system display metrics and truncates, e.g. 16 dp at density 3.0 gives 48 px.
         */
        fun dp2px(dp: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
    }

    abstract fun getFrameInput(): FrameInfo

    /**
     * Zero ids mean nothing to delete; resetting them to 0 and nulling the program keeps a second
     * call from deleting the same objects again.
     */
    open fun releaseResources() {
        if (textureId != 0) {
            GlUtil.deleteTextures(intArrayOf(textureId))
            textureId = 0
        }
        if (outputTexture != 0) {
            GlUtil.deleteTextures(intArrayOf(outputTexture))
            outputTexture = 0
        }
        val current = program
        if (current != null) {
            GLES20.glDeleteProgram(current.programId)
            current.programId = -1
            program = null
        }
        listener?.onDetach()
    }

    open fun prepareDraw(frameInfo: FrameInfo, params: FrameParams) {}

    abstract fun isDrawReady(): Boolean

    abstract fun onViewSizeChanged(width: Int, height: Int)

    abstract fun initRenderer()

    abstract fun drawContent()

    open fun onPreDraw() {}

    final override fun onDrawFrame(gl: GL10?) {
        if (paused) {
            return
        }
        onPreDraw()
        if (!isDrawReady()) {
            return
        }
        var info = getFrameInput()
        val rawBuffer = info.imageBuffer
        // A frame proceeds only if it carries buffer data or a texture id above 0; otherwise
        // nothing is cleared or drawn.
        if (rawBuffer == null || rawBuffer.buffer == null) {
            val textureInfo = info.texture
            if (textureInfo == null || textureInfo.textureId <= 0) {
                return
            }
        }
        // frameIndex counts each frame processed while ready.
        if (ready && frameIndex++ >= 0) {
            // Copies are passed so changes made through frameParams by the listener or prepareDraw
            // never touch the stored matrices.
            val projection = projectionMatrix.copyOf()
            val mat = viewMatrix.copyOf()
            val frameParams = FrameParams()
            frameParams.projectionMatrix = projection
            frameParams.viewMatrix = mat
            var contentListener = listener
            contentListener?.onChange(info)
            prepareDraw(info, frameParams)
            faceResult = b_2(coreLazy.value.d(info).a)
            val q = faceResult!!.a as OutputTexture?
            outputTexture = q?.texId ?: 0
            faceResult!!.a
            contentListener = listener
            contentListener?.onBind(faceResult!!, frameParams)
            // Keeps whatever projection the hooks left in frameParams, alongside the view copy
            // used for this frame.
            lastMatrixA = frameParams.projectionMatrix
            lastMatrixB = mat
        }
        // Clearing and drawContent run even when ready is false, so the subclass still draws each
        // frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        drawContent()
        var contentListener2 = listener
        contentListener2?.onStart()
        if (inputType !== ExternalInputType.EXTERNAL_INPUT_TYPE_CAMERA) {
            // Non-camera input is paced by sleeping out the rest of the frame interval.
            val elapsedRealtime = SystemClock.elapsedRealtime() - lastFrameTime
            // For example, if 10 ms passed since the last frame, the thread sleeps 23 ms; after 33
            // ms or more it does not sleep.
            val intervalMs = FRAME_INTERVAL_MS - elapsedRealtime
            if (intervalMs > 0) {
                SystemClock.sleep(intervalMs)
            }
            // lastFrameTime lives in the companion object, so every renderer instance shares one
            // pacing clock.
            lastFrameTime = SystemClock.elapsedRealtime()
            // Requests the next frame so non-camera input keeps drawing without outside triggers.
            glView?.requestRender()
        }
    }

    final override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // onViewSizeChanged fires only on a real size change, while the viewport and listener's
        // onResize are updated on every call.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width
            viewHeight = height
            this.onViewSizeChanged(width, height)
        }
        listener?.onResize(width, height)
    }

    final override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        Log.i("KIT_GlUtil", "vendor  : " + GLES20.glGetString(GLES20.GL_VENDOR))
        Log.i("KIT_GlUtil", "com.faceunity.core.renderer: " + GLES20.glGetString(GLES20.GL_RENDERER))
        Log.i("KIT_GlUtil", "version : " + GLES20.glGetString(GLES20.GL_VERSION))
        val version = IntArray(1)
        // GL_MAJOR_VERSION
        GLES20.glGetIntegerv(33307, version, 0)
        val major = version[0]
        // GL_MINOR_VERSION
        GLES20.glGetIntegerv(33308, version, 0)
        val minor = version[0]
        // On a context older than ES 3.0 these queries raise a GL error, so the version is logged
        // only when no error is pending.
        if (GLES20.glGetError() == GLES20.GL_NO_ERROR) {
            Log.i("KIT_GlUtil", "glVersion: " + major + "." + minor)
        }
        // The program is recreated and frameIndex reset on each surface creation, before the
        // subclass's initRenderer runs.
        program = DrawProgram(0)
        frameIndex = 0
        this.initRenderer()
        listener?.onStop()
    }
}

/*
 * Runs each video frame through one of two GL paths for a media3 effect chain, picked by which
 * constructor built the object and stored in mode. In mode 0 the object keeps a texture pool as
 * two deques: queue.b holds free textures and queue.c holds textures handed downstream. Each input
 * can be replaced by the face renderer's output when the editor fragment enables it, then is
 * copied with an identity program into a claimed pool texture. In mode 1 the object builds a
 * DefaultShaderProgram lazily on the first frame and forwards queueing, flushing and releasing to
 * it.
 */
package app.gl

import android.content.Context
import android.opengl.EGL14
import android.opengl.GLES20

import androidx.media3.common.GlObjectsProvider
import androidx.media3.common.GlTextureInfo
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.ColorInfo
import androidx.media3.transformer.n0_2
import androidx.sqlite.db.framework.l_2
import androidx.work.impl.a_2
import androidx.work.impl.b_2
import androidx.work.impl.model.e_2
import androidx.work.impl.utils.g_2

import com.fenvaro.camera.makeup.cam.editor.EditorFragment
import com.faceunity.core.faceunity.j_2
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.GlProgram
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor
import com.google.firebase.sessions.x_2

import java.io.IOException
import java.util.ArrayDeque

import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.GlUtil.GlException
import androidx.media3.common.util.Size

import androidx.media3.effect.DefaultShaderProgram
import androidx.media3.effect.GlMatrixTransformation
import androidx.media3.effect.GlShaderProgram
import androidx.media3.effect.GlShaderProgram.ErrorListener
import androidx.media3.effect.GlShaderProgram.InputListener
import androidx.media3.effect.GlShaderProgram.OutputListener
import androidx.media3.effect.Presentation

import processing.FrameErrorTask

import entity.InputTexture
import entity.OutputTexture
import entity.RenderInput

import camera.CameraFacing
import enums.ExternalInputType
import enums.InputTextureType
import enums.TransformMatrix

// Mode 0 runs frames through the FaceUnity renderer into a texture pool;
// mode 1 hands them to a default matrix shader program.
class GlFrameProcessor : GlShaderProgram {

    /**
     * Set to 0 by the Context/callback constructor and 1 by the three-argument one, never changed
     * after; every override branches on it.
     */
    val mode: Int

    /**
     * Holds the callback in mode 0, which queueInputFrame casts to g_2 to read the face-render
     * flag, and the Android Context in mode 1; fields are typed Any so one set serves both modes
     * and each branch casts.
     */
    val context: Any
    /**
     * A GlProgram in mode 0 and a DebugViewProvider in mode 1.
     */
    val shaderProgram: Any

    /**
     * In mode 0 the object from j_2.g.b(), whose d result supplies the beautified texture; in mode
     * 1 the ColorInfo that configure passes to the DefaultShaderProgram.
     */
    val glState: Any
    /**
     * Mode 0: the RenderInput reused across frames and rebuilt only when the pool is resized. Mode
     * 1: starts null and configure stores the EGL display here.
     */
    var currentFrame: Any? = null
    /**
     * Mode 0: the pool created in the constructor. Mode 1: null until configure creates the
     * DefaultShaderProgram, so release, flush and releaseOutputFrame use ?. and do nothing before
     * the first frame.
     */
    var textureQueue: Any? = null
    /**
     * Both listeners start as objects built in the constructor until setInputListener and
     * setOutputListener replace them.
     */
    var inputListener: InputListener
        private set
    var outputListener: OutputListener
        private set
    var outputCallback: ErrorListener
    /**
     * Defaults to a direct executor, so error tasks run on the thread that queued the failing
     * frame until setErrorListener supplies another.
     */
    var executor: Executor

    /**
     * -1 means no size yet; mode 0 updates both from every input whose size differs, mode 1 sets
     * them once from the first frame in configure.
     */
    var outputWidth: Int
    var outputHeight: Int

    /**
     * Builds the mode 0 state: the pool, a -1 by -1 RenderInput that the first queued frame
     * replaces, and a copy program whose vertex and texture matrices are both identity, so drawing
     * reproduces the sampled texture unchanged. Shader file or compile failures are rethrown as
     * VideoFrameProcessingException.
     */
    @Throws(VideoFrameProcessingException::class)
    constructor(context: Context, callback: g_2) {
        mode = 0
        this.context = callback
        textureQueue = e_2(24)
        inputListener = a_2(18)
        outputListener = b_2(18)
        outputCallback = x_2(15)
        executor = MoreExecutors.directExecutor()
        outputWidth = -1
        outputHeight = -1
        glState = j_2.g.b()
        currentFrame = RenderInput(outputWidth, outputHeight)
        shaderProgram = try {
            GlProgram(
                context,
                "shaders/vertex_shader_transformation_es2.glsl",
                "shaders/fragment_shader_copy_es2.glsl"
            )
        } catch (e: IOException) {
            throw VideoFrameProcessingException(e)
        } catch (e: GlException) {
            throw VideoFrameProcessingException(e)
        }
        (shaderProgram as GlProgram).setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)
        val matrix = GlUtil.create4x4IdentityMatrix()
        (shaderProgram as GlProgram).setFloatsUniform("uTransformationMatrix", matrix)
        (shaderProgram as GlProgram).setFloatsUniform("uTexTransformationMatrix", matrix)
    }

    /**
     * Mode 1 only stores the context, debug view provider and color info for configure;
     * textureQueue and currentFrame stay null until the first frame.
     */
    constructor(
        context: Context,
        shaderProgram: DebugViewProvider,
        glState: ColorInfo
    ) {
        mode = 1
        outputWidth = -1
        outputHeight = -1
        this.context = context
        this.shaderProgram = shaderProgram
        this.glState = glState
        this.inputListener = l_2(23)
        this.outputListener = a_2(23)
        this.outputCallback = x_2(23)
        this.executor = MoreExecutors.directExecutor()
    }

    /**
     * Mode 0 calls w on the pool and deletes the program in one try, so a GlException from either
     * becomes a VideoFrameProcessingException and c on glState is then skipped.
     */
    @Throws(VideoFrameProcessingException::class)
    override fun release() {
        when (mode) {
            0 -> {
                try {
                    (textureQueue as e_2).w()
                    (shaderProgram as GlProgram).delete()
                } catch (e: GlException) {
                    throw VideoFrameProcessingException(e)
                }
                (glState as j_2).c()
            }

            else -> {
                (textureQueue as DefaultShaderProgram?)?.release()
                // Surfaces any GL error left pending after the delegate's release.
                try {
                    GlUtil.checkGlError()
                } catch (e: GlException) {
                    throw VideoFrameProcessingException(e)
                }
            }
        }
    }

    override fun setInputListener(inputListener: InputListener) {
        when (mode) {
            0 -> {
                this.inputListener = inputListener
                val queue = textureQueue as e_2
                // With a non-empty pool the listener gets one ready signal per free texture, e.g.
                // 3 free and 1 handed out gives 3 calls; with an empty pool, before the first
                // frame allocates it, it gets a single signal.
                val size = if (Iterables.concat(queue.b as ArrayDeque<*>, queue.c as ArrayDeque<*>).iterator().hasNext()) {
                    (queue.b as ArrayDeque<*>).size
                } else 1
                repeat(size) {
                    inputListener.onReadyToAcceptInputFrame()
                }
            }

            else -> {
                this.inputListener = inputListener
                // Mode 1 always announces exactly one slot.
                inputListener.onReadyToAcceptInputFrame()
            }
        }
    }

    /**
     * Both modes store the same pair; queueInputFrame posts its GL failures to this executor.
     */
    override fun setErrorListener(executor: Executor, outputCallback: ErrorListener) {
        when (mode) {
            0 -> {
                this.executor = executor
                this.outputCallback = outputCallback
            }

            else -> {
                this.outputCallback = outputCallback
                this.executor = executor
            }
        }
    }

    /**
     * In mode 0 each output is emitted inside queueInputFrame, so the stream can end at once with
     * nothing waiting.
     */
    override fun signalEndOfCurrentInputStream() {
        when (mode) {
            0 -> outputListener.onCurrentOutputStreamEnded()
            else -> outputListener.onCurrentOutputStreamEnded()
        }
    }

    /**
     * Mode 0 moves every handed-out texture back to the free deque, with addAll before clear so
     * none are lost, then reports the flush and readiness for one frame.
     */
    override fun flush() {
        when (mode) {
            0 -> {
                val queue = textureQueue as e_2
                (queue.b as ArrayDeque<Any?>).addAll(queue.c as ArrayDeque<Any?>)
                (queue.c as ArrayDeque<Any?>).clear()
                inputListener.onFlush()
                inputListener.onReadyToAcceptInputFrame()
            }

            else -> {
                (textureQueue as DefaultShaderProgram?)?.flush()
                inputListener.onFlush()
                inputListener.onReadyToAcceptInputFrame()
            }
        }
    }

    /**
     * A texture goes back to the free deque only if it is in the in-use deque; unknown or already
     * returned textures are ignored, so a duplicate release neither adds a second copy nor signals
     * the listener. Each accepted release makes room for one more input frame.
     */
    override fun releaseOutputFrame(outputTexture: GlTextureInfo) {
        when (mode) {
            0 -> {
                val queue = textureQueue as e_2
                val inUse = queue.c as ArrayDeque<GlTextureInfo>
                if (inUse.contains(outputTexture)) {
                    Assertions.checkState(inUse.contains(outputTexture))
                    inUse.remove(outputTexture)
                    (queue.b as ArrayDeque<GlTextureInfo>).add(outputTexture)
                    inputListener.onReadyToAcceptInputFrame()
                }
            }

            else -> {
                (textureQueue as DefaultShaderProgram?)?.releaseOutputFrame(outputTexture)
                inputListener.onReadyToAcceptInputFrame()
            }
        }
    }

    override fun setOutputListener(callback: OutputListener) {
        when (mode) {
            0 -> outputListener = callback
            else -> outputListener = callback
        }
    }

    /**
     * Mode 0 handles the whole frame synchronously: resize the pool if needed, optionally
     * beautify, claim a free texture, draw, then notify input and output listeners. A GlException
     * is posted to the error executor instead of thrown, but the IllegalStateException for an
     * exhausted pool is not caught.
     */
    override fun queueInputFrame(glObjectsProvider: GlObjectsProvider, inputTexture: GlTextureInfo, presentationTimeUs: Long) {
        when (mode) {
            0 -> {
                val queue = textureQueue as e_2
                try {
                    // Reallocate the pool and the render input only when the frame size changes.
                    if (outputWidth != inputTexture.width ||
                        outputHeight != inputTexture.height ||
                        Iterables.concat(queue.b as ArrayDeque<*>, queue.c as ArrayDeque<*>)
                            .iterator().hasNext().not()
                    ) {
                        // Example: a 1280x720 frame arriving with a 1920x1080 pool fails the size
                        // test, the first pooled texture is 1920x1080, so w and then v with
                        // 1280x720 are called on the pool; an empty pool gets only v.
                        outputWidth = inputTexture.width
                        outputHeight = inputTexture.height
                        val size = Size(inputTexture.width, inputTexture.height)
                        if (Iterables.concat(queue.b as ArrayDeque<*>, queue.c as ArrayDeque<*>)
                                .iterator().hasNext()
                        ) {
                            val existing = Iterables.concat(queue.b as ArrayDeque<*>, queue.c as ArrayDeque<*>)
                                .iterator()
                                .next() as GlTextureInfo
                            if (existing.width != size.width || existing.height != size.height) {
                                queue.w()
                                queue.v(glObjectsProvider, size.width, size.height)
                            }
                        } else {
                            queue.v(glObjectsProvider, size.width, size.height)
                        }
                        // The RenderInput is rebuilt only in this branch, so its image-input,
                        // back-camera and CCROT0 in, vertically flipped out configuration carries
                        // over to later frames of the same size.
                        val source = RenderInput(outputWidth, outputHeight)
                        source.renderConfig.externalInputType = ExternalInputType.EXTERNAL_INPUT_TYPE_IMAGE
                        source.renderConfig.cameraFacing = CameraFacing.CAMERA_BACK
                        source.renderConfig.updateInputMatrix(TransformMatrix.CCROT0)
                        source.renderConfig.inputMatrix = TransformMatrix.CCROT0
                        source.renderConfig.outputMatrix = TransformMatrix.CCROT0_FLIPVERTICAL
                        source.renderConfig.outputMatrixEnabled = true
                        currentFrame = source
                    }
                    // Read on every frame, so toggling the flag in the editor takes effect on the
                    // next frame; with it off, or when d yields no OutputTexture, the original
                    // input texture is drawn.
                    val faceRenderEnabled = ((context as g_2).b as EditorFragment).faceRenderEnabled
                    var textureId = inputTexture.texId
                    if (faceRenderEnabled) {
                        (currentFrame as RenderInput).texture =
                            InputTexture(InputTextureType.FU_ADM_FLAG_COMMON_TEXTURE, textureId)
                        val beautifiedTexture =
                            (glState as j_2).d((currentFrame as RenderInput)).a as OutputTexture?
                        if (beautifiedTexture != null) {
                            textureId = beautifiedTexture.texId
                        }
                    }
                    // Textures return to the free deque only through releaseOutputFrame and flush,
                    // so a consumer that keeps every output empties the pool and the next frame
                    // throws here.
                    val freeTextures = queue.b as ArrayDeque<GlTextureInfo>
                    if (freeTextures.isEmpty()) {
                        throw IllegalStateException("Textures are all in use. Please release in-use textures before calling useTexture.")
                    }
                    // The claimed texture moves to the in-use deque before drawing and stays there
                    // until the consumer releases it.
                    val nextTexture = freeTextures.remove()
                    (queue.c as ArrayDeque<GlTextureInfo>).add(nextTexture)
                    // Draws into the claimed texture's own framebuffer at its own size, cleared
                    // first so no earlier frame shows through.
                    GlUtil.focusFramebufferUsingCurrentContext(nextTexture.fboId, nextTexture.width, nextTexture.height)
                    GlUtil.clearFocusedBuffers()

                    // Mode 5 is GL_TRIANGLE_STRIP, so four vertices over the normalized-bounds
                    // attribute cover the whole framebuffer with the texture bound to unit 0.
                    val program = shaderProgram as GlProgram?
                    if (program != null) {
                        program.use()
                        program.setSamplerTexIdUniform("uTexSampler", textureId, 0)
                        program.bindAttributesAndUniforms()
                        GLES20.glDrawArrays(5, 0, 4)
                    }
                    GlUtil.checkGlError()

                    // The input is reported processed before the output is announced; after the
                    // draw the input texture is not read again here.
                    inputListener.onInputFrameProcessed(inputTexture)
                    outputListener.onOutputFrameAvailable(nextTexture, presentationTimeUs)
                } catch (e: GlException) {
                    executor.execute(n0_2(16, this, e))
                }
            }

            else -> {
                // configure runs on every frame but creates the delegate only once; if it fails, a
                // FrameErrorTask is posted and the frame is dropped without being forwarded.
                try {
                    configure(inputTexture.width, inputTexture.height)
                    (textureQueue as DefaultShaderProgram).javaClass
                } catch (e: VideoFrameProcessingException) {
                    executor.execute(FrameErrorTask(this, e, presentationTimeUs, 1))
                    return
                } catch (e: GlException) {
                    executor.execute(FrameErrorTask(this, e, presentationTimeUs, 1))
                    return
                }
                (textureQueue as DefaultShaderProgram).queueInputFrame(glObjectsProvider, inputTexture, presentationTimeUs)
            }
        }
    }

    // Sets up the EGL display, the output size and the default shader program on first use.
    fun configure(width: Int, height: Int) {
        if (currentFrame == null) {
            currentFrame = GlUtil.getDefaultEglDisplay()
        }
        EGL14.eglGetCurrentContext()
        // Only the first frame sets the size; later frames of another size keep it, and the
        // Presentation below scales them to fit.
        if (outputWidth == -1 || outputHeight == -1) {
            outputWidth = width
            outputHeight = height
        }
        (shaderProgram as DebugViewProvider).javaClass
        // Created once, from the first frame's size and the ColorInfo given to the constructor.
        if (textureQueue == null) {
            val transformation = Presentation.createForWidthAndHeight(outputWidth, outputHeight, Presentation.LAYOUT_SCALE_TO_FIT)
            val colorInfo = glState as ColorInfo
            textureQueue = DefaultShaderProgram.createApplyingOetf(
                context as Context,
                ImmutableList.of<GlMatrixTransformation>(transformation),
                ImmutableList.of(),
                colorInfo,
                if (colorInfo.colorTransfer == 1) 2 else 0
            )
        }
    }
}

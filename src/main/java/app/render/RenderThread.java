/*
 * Runs a render loop on its own thread that draws one texture into an output window through EGL
 * and GLES20. Other threads pass work through fields guarded by lock: an output surface with
 * surfaceReady, draw requests counted in pendingDraws, and stopRequested. The loop waits on lock
 * when it has nothing to do, and it releases every GL resource it holds when it exits.
 */
package app.render;

import ads.remote.AbstractBridge;

import shader.DrawProgram;

import gl.EglWindowSurface;

import gl.ProgramHandle;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import egl.EglCore;

public final class RenderThread implements Runnable {
    /**
     * Guards the request flags and outputSurface; notifyAll is sent after startup, after a surface
     * is attached and on exit.
     */
    public final Object lock = new Object();
    public volatile boolean stopRequested;
    // Set when a new output surface has to be attached on the render thread.
    public volatile boolean surfaceReady;
    /**
     * Frames still to draw; each loop pass that sees a value above zero takes one, so a value of 3
     * gives three draws before the thread waits.
     */
    public volatile int pendingDraws;
    /**
     * Surface handed in for createSurface to attach; it is set back to null once attached.
     */
    public Surface outputSurface;


    public EglCore eglCore;

    public EglWindowSurface windowSurface;

    public DrawProgram drawProgram;

    public final float[] mvpMatrix = new float[16];
    public final float[] texMatrix = new float[16];

    /**
     * Context the new EglCore is created with; textureId is the texture drawn each frame, and a
     * negative value skips drawing.
     */
    public EGLContext eglContext;
    public int textureId;

    /**
     * Replaces any earlier EGL state with a new core and a window surface on outputSurface, makes
     * it current and builds the draw program; it must run with lock held because it ends with
     * lock.notifyAll.
     */
    public final void createSurface() {
        // Tears down the old surface, program and core first, so a second attach starts from
        // nothing.
        release();
        EglCore core = eglCore = new EglCore(eglContext, 1);
        Surface target = outputSurface;
        EglWindowSurface surface = new EglWindowSurface(core);
        if ((EGLSurface) surface.cache != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        EglCore surfaceCore = (EglCore) surface.delegate;
        // A null target throws; the exception leaves run, whose finally block releases the core
        // created above.
        if (target == null) {
            throw new RuntimeException("invalid surface: " + target);
        }
        // Empty attribute list, terminated by EGL_NONE.
        int[] attribs = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface((EGLDisplay) surfaceCore.display, (EGLConfig) surfaceCore.config, target, attribs, 0);
        EglCore.checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        surface.cache = eglSurface;
        surface.surface = target;
        // Marks the native surface as owned, so release calls Surface.release on it.
        surface.releaseSurface = true;
        windowSurface = surface;
        surface.makeEglCurrent();
        drawProgram = new DrawProgram(0);
        // Drops the reference once the surface is attached; notifyAll then wakes any thread
        // waiting on lock.
        outputSurface = null;
        lock.notifyAll();
    }

    /**
     * Tears down the window surface, then the program, then the core, nulling each field so a
     * second call skips what is already gone.
     */
    public final void release() {
        EglWindowSurface surface = this.windowSurface;
        if (surface != null) {
            EGLSurface eglSurface = (EGLSurface) surface.cache;
            EGL14.eglDestroySurface((EGLDisplay) ((EglCore) surface.delegate).display, eglSurface);
            surface.cache = EGL14.EGL_NO_SURFACE;
            Surface nativeSurface = surface.surface;
            if (nativeSurface != null) {
                if (surface.releaseSurface) {
                    nativeSurface.release();
                }
                surface.surface = null;
            }
            this.windowSurface = null;
        }
        ProgramHandle program = this.drawProgram;
        if (program != null) {
            GLES20.glDeleteProgram(program.programId);
            program.programId = -1;
            this.drawProgram = null;
        }
        EglCore core = this.eglCore;
        if (core != null) {
            core.release();
            this.eglCore = null;
        }
    }

    @Override
    public final void run() {
        // Resets all requests at startup, so anything set before run began is discarded.
        synchronized (lock) {
            stopRequested = false;
            surfaceReady = false;
            pendingDraws = 0;
            lock.notifyAll();
        }
        try {
        while (true) {
            boolean shouldDraw;
            synchronized (lock) {
                if (stopRequested) break;
                if (surfaceReady) {
                    surfaceReady = false;
                    // Attaches the surface while still holding lock, which the notifyAll in
                    // createSurface requires.
                    createSurface();
                }
                shouldDraw = pendingDraws > 0;
                if (shouldDraw) pendingDraws--;
            }
            // Drawing happens outside lock, so other threads can post requests during a frame.
            if (shouldDraw) {
                // Until a core exists and textureId is non-negative, requests are still used up
                // but nothing is drawn.
                if (eglCore != null && textureId >= 0) {
                    windowSurface.makeEglCurrent();
                    GLES20.glClearColor(1f, 1f, 1f, 1f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    drawProgram.draw(textureId, mvpMatrix, texMatrix);
                    AbstractBridge surface = windowSurface;
                    EGLSurface eglSurface = (EGLSurface) surface.cache;
                    // A failed swap is only logged, and the loop goes on to the next request.
                    if (!EGL14.eglSwapBuffers((EGLDisplay) ((EglCore) surface.delegate).display, eglSurface)) {
                        Log.d("KIT_GlUtil", "WARNING: swapBuffers() failed");
                    }
                }
            } else {
                synchronized (lock) {
                    try {
                        // The flags are checked again under lock before waiting, so a request
                        // posted after the earlier check is not slept through.
                        if (!stopRequested && !surfaceReady && pendingDraws == 0) lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop the same way a stop request does.
                        break;
                    }
                }
            }
        }
        } finally {
        // Runs on a normal exit, an interrupt or an exception: it marks the thread stopped, frees
        // the GL resources and wakes waiters.
        synchronized (lock) {
            stopRequested = true;
            release();
            lock.notifyAll();
        }
        }
    }
}

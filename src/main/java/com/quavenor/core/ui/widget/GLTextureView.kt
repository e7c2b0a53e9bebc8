/*
 * Draws OpenGL ES frames into a TextureView from a dedicated thread. The view forwards
 * SurfaceTexture callbacks and size changes to its GLThread, which sleeps on the glThreadManager
 * lock until it has a surface, a non-zero size and a reason to draw. It then creates the EGL
 * context and window surface through EglHelper and calls the Renderer. Every flag change, from
 * either thread, is made while holding that lock and followed by notifyAll; surfaceCreated,
 * surfaceDestroyed and requestExitAndWait then wait on the lock until the thread responds. The
 * texture callbacks do nothing while there is no thread, so setRenderer has to come before the
 * texture is available.
 */
package com.quavenor.core.ui.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.TextureView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGL11
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import javax.microedition.khronos.opengles.GL10

/**
 * A [TextureView] drawn by a [Renderer] on its own GL thread, the way [GLSurfaceView] draws a
 * surface: the thread makes the EGL context when the texture is available and there is a size,
 * calls the renderer, and drops the surface (and, unless [preserveEGLContextOnPause], the context)
 * while paused. The thread's flags are guarded by [glThreadManager]: whoever changes them holds
 * that lock and calls notifyAll on it.
 */
open class GLTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    /** Draws the frames; the same calls as [GLSurfaceView.Renderer]. */
    interface Renderer {
        /**
         * Called on the GL thread after each new EGL context, before onSurfaceChanged; config is
         * the one chooseConfig picked.
         */
        fun onSurfaceCreated(gl: GL10, config: EGLConfig)
        /**
         * Called on the GL thread before the first frame, after each new EGL surface and after
         * each resize, with the size copied under the lock.
         */
        fun onSurfaceChanged(gl: GL10, width: Int, height: Int)
        /**
         * Called once per drawing pass and followed by a buffer swap; in RENDERMODE_WHEN_DIRTY,
         * only after requestRender or a resize.
         */
        fun onDrawFrame(gl: GL10)
    }

    /** Told when the GL thread has made its EGL context and before it destroys it. */
    interface EGLCallback {
        /**
         * Runs on the GL thread right after onSurfaceCreated, with the new context current.
         */
        fun onEGLContextCreated(gl: GL10) = Unit
        /**
         * Runs on the GL thread just before egl.finish, while the context still exists.
         */
        fun onEGLContextDestroyed() = Unit
    }

    /** The lock of every GL thread's state. */
    class GLThreadManager

    /**
     * Null until setRenderer; replaced by a new thread when the view is attached again after a
     * detach.
     */
    var glThread: GLThread? = null
        private set

    /** Keeps the EGL context, and what was loaded into it, while paused. */
    var preserveEGLContextOnPause: Boolean = false

    private var renderer: Renderer? = null
    private var eglCallback: EGLCallback? = null
    private var contextFactory: GLSurfaceView.EGLContextFactory? = null
    /**
     * 0 leaves the context attribute list out; 2 or more also asks chooseConfig for an
     * ES2-renderable config.
     */
    private var clientVersion = 0
    private var needDepth = true
    /**
     * Lets onAttachedToWindow tell a re-attach from the first attach.
     */
    private var detached = false

    init {
        // The view handles its own texture callbacks; another listener would leave the GL thread
        // without a surface.
        surfaceTextureListener = this
    }

    /**
     * Read at each egl.start, so it applies to the next context that is made.
     */
    fun setEGLContextClientVersion(version: Int) {
        clientVersion = version
    }

    /**
     * When set, the factory both creates and destroys the context, and clientVersion affects only
     * the config choice.
     */
    fun setEGLContextFactory(factory: GLSurfaceView.EGLContextFactory) {
        contextFactory = factory
    }

    /** Chooses an RGB888 configuration, with a 16-bit depth buffer when [needDepth] is set. */
    fun setEGLConfigChooser(needDepth: Boolean) {
        // Read by chooseConfig each time a context is made.
        this.needDepth = needDepth
    }

    fun setEGLCallback(callback: EGLCallback?) {
        eglCallback = callback
    }

    /** Sets the renderer and starts the GL thread; call it once. */
    fun setRenderer(renderer: Renderer) {
        // A second call would start a second thread for the same view.
        check(glThread == null) { "setRenderer has already been called for this instance." }
        this.renderer = renderer
        glThread = GLThread(this).also { it.start() }
    }

    /** [GLSurfaceView.RENDERMODE_CONTINUOUSLY] draws every frame; RENDERMODE_WHEN_DIRTY draws on [requestRender]. */
    var renderMode: Int = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        set(value) {
            // readyToDraw reads renderMode under this lock; the notify wakes a sleeping thread, so
            // switching to continuous mode starts drawing at once.
            synchronized(glThreadManager) {
                field = value
                glThreadManager.notifyAllLocked()
            }
        }

    /**
     * Sets the flag that readyToDraw checks; there is no thread to tell before setRenderer.
     */
    fun requestRender() = synchronized(glThreadManager) {
        glThread?.requestRender = true
        glThreadManager.notifyAllLocked()
    }

    /** Runs [event] on the GL thread. */
    fun queueEvent(event: Runnable) = synchronized(glThreadManager) {
        // Events run first-in first-out, one per loop pass, before any drawing and even while
        // paused; with no thread the event is dropped.
        glThread?.eventQueue?.add(event)
        glThreadManager.notifyAllLocked()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Back on a window after a detach: a new thread, keeping the renderer.
        val current = renderer
        // glThread?.exited != false is true when there is no thread or when it has exited; a
        // thread that is still running is kept.
        if (detached && current != null && glThread?.exited != false) {
            glThread = GLThread(this).also { it.start() }
        }
        detached = false
    }

    override fun onDetachedFromWindow() {
        // Blocks until the thread has released its EGL surface and context, so nothing renders
        // into a detached view.
        glThread?.requestExitAndWait()
        detached = true
        super.onDetachedFromWindow()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // surfaceCreated blocks until the thread stops waiting for a surface; the size follows,
        // and until it arrives a 0 width keeps readyToDraw false.
        glThread?.surfaceCreated(surface)
        glThread?.onWindowResize(width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        glThread?.onWindowResize(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Blocks until the GL thread has dropped its EGL surface, so it no longer draws into the
        // texture.
        glThread?.surfaceDestroyed()
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

    /** The GL thread of one view: its flags are read and written under [glThreadManager]. */
    class GLThread internal constructor(private val view: GLTextureView) : Thread("GLThread") {
        @JvmField var requestPaused = false
        @JvmField var paused = false
        @JvmField var exited = false
        /**
         * Starts true, so the first frame is drawn in RENDERMODE_WHEN_DIRTY too.
         */
        @JvmField var requestRender = true
        /**
         * Becomes true on the locked pass after the first frame at a new size is swapped;
         * onWindowResize resets it.
         */
        @JvmField var renderComplete = false
        /**
         * Guarded by glThreadManager; filled by queueEvent and emptied only by guardedRun.
         */
        internal val eventQueue = ArrayList<Runnable>()

        private var shouldExit = false
        private var surface: SurfaceTexture? = null
        private var hasSurface = false
        /**
         * The thread's answer to hasSurface: true once it has noticed the surface is gone and
         * dropped its EGL surface; surfaceCreated and surfaceDestroyed wait on it.
         */
        private var waitingForSurface = false
        private var haveEglContext = false
        private var haveEglSurface = false
        private var width = 0
        private var height = 0
        /**
         * Starts true, so onSurfaceChanged runs before the first frame.
         */
        private var sizeChanged = true
        private val egl = EglHelper(view)

        override fun run() {
            try {
                guardedRun()
            } catch (_: InterruptedException) {
                // Ends the thread.
            } finally {
                // Runs however the loop ends, releasing EGL and setting exited, which ends the
                // waits in requestExitAndWait and the surface callbacks.
                synchronized(glThreadManager) {
                    stopEglSurface()
                    stopEglContext()
                    exited = true
                    glThreadManager.notifyAllLocked()
                }
            }
        }

        /**
         * With a 1080×1920 texture in RENDERMODE_WHEN_DIRTY, a frame is drawn only while
         * requestRender is true; a width of 0 blocks drawing in either mode.
         */
        private fun readyToDraw() = !paused && hasSurface && width > 0 && height > 0 &&
            (requestRender || view.renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)

        private fun guardedRun() {
            // These locals carry what the locked part decided into the unlocked part, where the
            // window surface is made and the renderer runs without holding the lock.
            var createContext = false
            var createSurface = false
            var changeSize = false
            var wantRenderNotification = false
            var doRenderNotification = false
            var w = 0
            var h = 0
            while (true) {
                var event: Runnable? = null
                synchronized(glThreadManager) {
                    while (true) {
                        // Checked first, so an exit request wins over queued events and drawing.
                        if (shouldExit) return
                        // Events are handed out before the pause and surface checks, so they run
                        // even while paused or without a surface.
                        if (eventQueue.isNotEmpty()) {
                            event = eventQueue.removeAt(0)
                            break
                        }
                        if (paused != requestPaused) {
                            // paused changes only here, copying requestPaused.
                            paused = requestPaused
                            glThreadManager.notifyAllLocked()
                        }
                        // Pausing drops the EGL surface, and the context too unless
                        // preserveEGLContextOnPause is set; readyToDraw re-creates them on resume.
                        if (paused && haveEglSurface) stopEglSurface()
                        if (paused && haveEglContext && !view.preserveEGLContextOnPause) stopEglContext()
                        // On losing the surface, the EGL surface is released before
                        // waitingForSurface is set, since surfaceDestroyed waits on that flag.
                        if (!hasSurface && !waitingForSurface) {
                            if (haveEglSurface) stopEglSurface()
                            waitingForSurface = true
                            glThreadManager.notifyAllLocked()
                        }
                        // surfaceCreated waits for this change.
                        if (hasSurface && waitingForSurface) {
                            waitingForSurface = false
                            glThreadManager.notifyAllLocked()
                        }
                        // Set at the end of the pass that swapped the first frame at a new size.
                        if (doRenderNotification) {
                            wantRenderNotification = false
                            doRenderNotification = false
                            renderComplete = true
                            glThreadManager.notifyAllLocked()
                        }
                        if (readyToDraw()) {
                            if (!haveEglContext) {
                                egl.start()
                                haveEglContext = true
                                createContext = true
                                glThreadManager.notifyAllLocked()
                            }
                            // A new EGL surface also forces onSurfaceChanged.
                            if (!haveEglSurface) {
                                haveEglSurface = true
                                createSurface = true
                                sizeChanged = true
                            }
                            // Width and height are copied while locked, because onWindowResize may
                            // change them during the draw.
                            if (sizeChanged) {
                                changeSize = true
                                w = width
                                h = height
                                wantRenderNotification = true
                                sizeChanged = false
                            }
                            // Cleared on each draw, so in when-dirty mode one requestRender gives
                            // one frame.
                            requestRender = false
                            glThreadManager.notifyAllLocked()
                            break
                        }
                        // Nothing to do yet: sleeps until some flag change notifies the lock.
                        glThreadManager.waitLocked()
                    }
                }
                val pending = event
                if (pending != null) {
                    // Runs without the lock, so an event may itself call queueEvent or
                    // requestRender.
                    pending.run()
                    continue
                }
                // With no texture set, control goes back to the locked part to wait.
                val texture = surface ?: continue
                if (createSurface) {
                    // If EGL cannot make the window surface, haveEglSurface is cleared and
                    // createSurface stays true, so the next pass tries again.
                    if (!egl.createSurface(texture)) {
                        synchronized(glThreadManager) { haveEglSurface = false }
                        continue
                    }
                    createSurface = false
                }
                val gl = egl.gl
                // Without a renderer nothing is drawn.
                val renderer = view.renderer ?: continue
                if (createContext) {
                    // config was set by egl.start, which ran before createContext was set.
                    renderer.onSurfaceCreated(gl, egl.config!!)
                    view.eglCallback?.onEGLContextCreated(gl)
                    createContext = false
                }
                if (changeSize) {
                    renderer.onSurfaceChanged(gl, w, h)
                    changeSize = false
                }
                renderer.onDrawFrame(gl)
                egl.swap()
                // After a lost context both EGL objects are dropped, so the next pass makes new
                // ones and calls onSurfaceCreated again.
                if (egl.contextLost) {
                    synchronized(glThreadManager) {
                        stopEglSurface()
                        stopEglContext()
                    }
                }
                // The notification is raised on the next locked pass, after this frame has been
                // swapped.
                if (wantRenderNotification) doRenderNotification = true
            }
        }

        private fun stopEglSurface() {
            // Does nothing without an EGL surface, so every cleanup path can call it.
            if (haveEglSurface) {
                haveEglSurface = false
                egl.destroySurface()
            }
        }

        private fun stopEglContext() {
            if (haveEglContext) {
                // The callback runs before egl.finish, so GL resources can still be freed in it.
                view.eglCallback?.onEGLContextDestroyed()
                egl.finish()
                haveEglContext = false
                glThreadManager.notifyAllLocked()
            }
        }

        internal fun surfaceCreated(texture: SurfaceTexture) = synchronized(glThreadManager) {
            surface = texture
            hasSurface = true
            glThreadManager.notifyAllLocked()
            // Blocks the calling thread until the GL thread has seen the surface or has exited.
            while (waitingForSurface && !exited) glThreadManager.waitLocked()
        }

        internal fun surfaceDestroyed() = synchronized(glThreadManager) {
            hasSurface = false
            glThreadManager.notifyAllLocked()
            while (!waitingForSurface && !exited) glThreadManager.waitLocked()
            // Cleared only after the GL thread has released its EGL surface.
            surface = null
        }

        internal fun onWindowResize(w: Int, h: Int) = synchronized(glThreadManager) {
            width = w
            height = h
            sizeChanged = true
            requestRender = true
            // Reset so that it turns true again only after a frame at w×h.
            renderComplete = false
            glThreadManager.notifyAllLocked()
        }

        internal fun requestExitAndWait() = synchronized(glThreadManager) {
            shouldExit = true
            glThreadManager.notifyAllLocked()
            // Blocks the caller until run's finally has released EGL.
            while (!exited) glThreadManager.waitLocked()
        }
    }

    /** The EGL display, context and window surface of one GL thread. */
    private class EglHelper(private val view: GLTextureView) {
        // got when the thread first draws: a view that never gets a surface needs no EGL
        private val egl by lazy { EGLContext.getEGL() as EGL10 }
        private var display: EGLDisplay? = null
        private var context: EGLContext? = null
        private var surface: EGLSurface? = null
        var contextLost = false
            private set
        var config: EGLConfig? = null
            private set

        /**
         * Valid only between start and finish, while context is non-null.
         */
        val gl: GL10 get() = context!!.gl as GL10

        fun start() {
            // Clears the lost flag left by the previous context.
            contextLost = false
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            check(display != EGL10.EGL_NO_DISPLAY) { "eglGetDisplay failed" }
            // The IntArray receives the EGL version numbers.
            check(egl.eglInitialize(display, IntArray(2))) { "eglInitialize failed" }
            this.display = display
            val config = chooseConfig(display)
            this.config = config
            val factory = view.contextFactory
            context = if (factory != null) {
                factory.createContext(egl, display, config)
            } else {
                // With no client version set, no attribute list is passed.
                val attributes = if (view.clientVersion != 0) {
                    intArrayOf(EGL_CONTEXT_CLIENT_VERSION, view.clientVersion, EGL10.EGL_NONE)
                } else {
                    null
                }
                egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes)
            }
            check(context != null && context != EGL10.EGL_NO_CONTEXT) { "createContext failed: ${egl.eglGetError()}" }
        }

        private fun chooseConfig(display: EGLDisplay): EGLConfig {
            // Asks for 8-bit RGBA with the depth size from needDepth; eglChooseConfig lists the
            // best match first, and only that one is requested.
            val spec = intArrayOf(
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, if (view.needDepth) 16 else 0,
                EGL10.EGL_RENDERABLE_TYPE, if (view.clientVersion >= 2) EGL_OPENGL_ES2_BIT else 1,
                EGL10.EGL_NONE,
            )
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            // Fails when EGL matches no config, leaving count[0] at 0.
            check(egl.eglChooseConfig(display, spec, configs, 1, count) && count[0] > 0) { "no EGL configuration matches" }
            return configs[0]!!
        }

        fun createSurface(texture: SurfaceTexture): Boolean {
            // Any earlier surface is destroyed first; false means EGL made no surface or could not
            // make it current, and the caller retries on the next pass.
            destroySurface()
            val created = egl.eglCreateWindowSurface(display, config, texture, null)
            if (created == null || created == EGL10.EGL_NO_SURFACE) return false
            surface = created
            return egl.eglMakeCurrent(display, created, created, context)
        }

        fun swap() {
            // Only EGL_CONTEXT_LOST starts the recovery.
            if (!egl.eglSwapBuffers(display, surface) && egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
                // The next frame starts over with a new surface and context.
                contextLost = true
                destroySurface()
            }
        }

        fun destroySurface() {
            val current = surface ?: return
            // Unbinds the context before destroying the surface, since EGL does not free a surface
            // while it is current.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
            egl.eglDestroySurface(display, current)
            surface = null
        }

        fun finish() {
            // Releases the surface, then the context, then the display; a context made by the
            // factory is handed back to that factory.
            destroySurface()
            context?.let { current ->
                val factory = view.contextFactory
                if (factory != null) factory.destroyContext(egl, display, current) else egl.eglDestroyContext(display, current)
            }
            context = null
            display?.let { egl.eglTerminate(it) }
            display = null
        }
    }

    companion object {
        private const val EGL_CONTEXT_CLIENT_VERSION = 0x3098
        private const val EGL_OPENGL_ES2_BIT = 4

        /** The lock of the GL threads' state. */
        @JvmField
        val glThreadManager = GLThreadManager()

        /**
         * wait and notifyAll are Object methods that Kotlin hides on Any, so the cast reaches
         * them; callers must hold the lock.
         */
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun GLThreadManager.notifyAllLocked() = (this as java.lang.Object).notifyAll()

        /**
         * Called only inside synchronized(glThreadManager) and rechecked in a loop, so spurious
         * wakeups are harmless.
         */
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun GLThreadManager.waitLocked() = (this as java.lang.Object).wait()
    }
}

/*
 * Hosts the chart in a translucent GLTextureView set up for OpenGL ES 2, with the chart context
 * factory and a context kept across pauses. A Controller given through setController renders, gets
 * EGL callbacks, touches and pause/resume notices. Pausing and resuming set GL thread flags under
 * the thread manager's lock and block until the thread responds. A snapshot bitmap at the texture
 * view's size can hold the current frame, painted over the children.
 */
package com.quavenor.widget.gl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout
import chart.ChartContextFactory
import com.quavenor.core.ui.widget.GLTextureView

class GLChartView : FrameLayout {

    private lateinit var textureView: GLTextureView
    private var controller: Controller? = null

    private var snapshot: Bitmap? = null
    private var snapshotPaint: Paint? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {
        // In edit mode textureView is left unset, so no member that reads it may be called there.
        if (isInEditMode) return

        textureView = GLTextureView(context).apply {
            setEGLContextClientVersion(2)
            setEGLContextFactory(ChartContextFactory)
            setEGLConfigChooser(true)
            preserveEGLContextOnPause = true
            isOpaque = false
        }

        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun pauseRendering() {
        // Throws if the texture view has no GL thread yet.
        val glThread = textureView.glThread!!
        synchronized(GLTextureView.glThreadManager) {
            Log.i("GLThread", "onPause tid=" + glThread.id)
            glThread.requestPaused = true
            (GLTextureView.glThreadManager as java.lang.Object).notifyAll()
            // Wait until the GL thread has paused or exited
            while (!glThread.exited && !glThread.paused) {
                Log.i("Main thread", "onPause waiting for mPaused.")
                try {
                    (GLTextureView.glThreadManager as java.lang.Object).wait()
                } catch (ex: InterruptedException) {
                    // The interrupt flag is set again and the loop keeps waiting, so the call
                    // returns only once the thread is paused or gone.
                    Thread.currentThread().interrupt()
                }

            }
        }
        controller?.pause()
    }

    /** The texture view the chart draws in. */
    val surfaceView: GLTextureView get() = textureView

    fun pause() = pauseRendering()

    fun resume() = resumeRendering()

    fun resumeRendering() {
        val glThread = textureView.glThread!!
        synchronized(GLTextureView.glThreadManager) {
            Log.i("GLThread", "onResume tid=" + glThread.id)
            glThread.requestPaused = false
            glThread.requestRender = true
            // Clearing renderComplete lets the wait below end once the thread reports a fresh
            // frame.
            glThread.renderComplete = false
            (GLTextureView.glThreadManager as java.lang.Object).notifyAll()
            // Wait until the GL thread has resumed and rendered a frame, or exited
            while (!glThread.exited && glThread.paused && !glThread.renderComplete) {
                Log.i("Main thread", "onResume waiting for !mPaused.")
                try {
                    (GLTextureView.glThreadManager as java.lang.Object).wait()
                } catch (ex: InterruptedException) {
                    Thread.currentThread().interrupt()
                }

            }
        }
        controller?.resume()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        val snPaint = snapshotPaint
        // Both must exist: the paint carries the snapshot shader only after
        // setSnapshotEnabled(true), and drawPaint fills the whole canvas with it.
        if (snPaint != null && snapshot != null)
            canvas.drawPaint(snPaint)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val oldSnapshot = snapshot
        val width = textureView.width
        val height = textureView.height
        // Without a measured texture view the current snapshot, if any, is kept unchanged.
        if (width == 0 || height == 0) return
        if (oldSnapshot != null) {
            snapshot = Bitmap.createScaledBitmap(oldSnapshot, width, height, true)
            // createScaledBitmap can return the same bitmap when the size already matches, so only
            // a distinct old bitmap is recycled.
            if (snapshot != oldSnapshot) oldSnapshot.recycle()
        } else {
            // The first sized layout allocates an ARGB_8888 bitmap at the display density to
            // receive later frame copies.
            snapshot = Bitmap.createBitmap(resources.displayMetrics, width, height, Bitmap.Config.ARGB_8888)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no controller touches are never handled; otherwise the parent may not intercept
        // while the controller consumes events.
        val ctrl = controller
        if (ctrl != null) {
            val handled = ctrl.onTouch(event)
            parent.requestDisallowInterceptTouchEvent(handled)
            if (handled || super.onTouchEvent(event)) return true
        }
        return false
    }

    fun setSnapshotEnabled(enabled: Boolean) {
        // Resetting the paint clears any earlier shader before a new one is set or drawing is
        // turned off.
        snapshotPaint?.reset()

        if (enabled) {
            // Copy the current frame into the snapshot bitmap and draw it as the foreground
            snapshot = textureView.getBitmap(snapshot!!)
            snapshot?.let { bitmap ->
                if (snapshotPaint == null) snapshotPaint = Paint()
                snapshotPaint?.let {
                    it.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                }
            }
        }
        // The view's own drawing, and with it the foreground snapshot, runs only while the
        // snapshot is on.
        setWillNotDraw(!enabled)
    }

    fun setController(controller: Controller) {
        this.controller = controller
        textureView.setEGLCallback(controller)
        textureView.setRenderer(controller)
        textureView.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

    interface Controller : GLTextureView.Renderer, GLSurfaceView.Renderer, GLTextureView.EGLCallback {
        fun onTouch(event: MotionEvent): Boolean
        fun pause()
        fun resume()
    }
}

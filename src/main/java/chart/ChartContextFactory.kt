/*
 * Creates and destroys the EGL contexts for the chart's GLSurfaceViews, always asking for an
 * OpenGL ES 2 context.
 */
package chart

import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

/** Makes the OpenGL ES 2 contexts the chart views draw in. */
object ChartContextFactory : GLSurfaceView.EGLContextFactory {
    private const val EGL_CONTEXT_CLIENT_VERSION = 0x3098

    /**
     * The attribute list is key and value pairs ending in EGL_NONE; without the version pair, EGL
     * gives an ES 1 context.
     */
    override fun createContext(egl: EGL10, display: EGLDisplay, config: EGLConfig): EGLContext =
        egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, intArrayOf(EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE))

    override fun destroyContext(egl: EGL10, display: EGLDisplay, context: EGLContext) {
        egl.eglDestroyContext(display, context)
    }
}

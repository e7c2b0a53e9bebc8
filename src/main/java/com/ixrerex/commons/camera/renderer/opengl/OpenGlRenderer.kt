/*
 * Sets up one EGL context on a 1x1 pbuffer and one external OES texture that camera frames are
 * written into. It then draws that texture onto each registered Surface through that surface's own
 * EGL window surface. init must run first, because it fills the display, config, context and
 * textureName that every later call uses. The custom program from setShader draws when
 * enableProgram turned it on and it exists; otherwise the default RGB program draws. release
 * undoes init, and a second call returns at once because display has been reset.
 */
package com.ixrerex.commons.camera.renderer.opengl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.Surface
import com.ixrerex.commons.camera.renderer.graphics.GraphicsApi

/**
 * Draws camera frames from an external texture onto registered output surfaces with EGL / GLES 2. The
 * default program draws the frame as it is; an enabled program (from [setShader]) draws with its shader.
 * All calls must come from one GL thread.
 */
class OpenGlRenderer {

    private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var context: EGLContext = EGL14.EGL_NO_CONTEXT
    private var config: EGLConfig? = null
    private var pbuffer: EGLSurface = EGL14.EGL_NO_SURFACE
    private val outputs = HashMap<Surface, EGLSurface>()
    private var graphicsApi = GraphicsApi.SDR
    private var defaultProgram: ShaderProgram? = null
    private var customProgram: ShaderProgram? = null
    private var programEnabled = false
    private var shaderProviders: Map<SamplerType, ShaderProvider> = emptyMap()

    /**
     * The external texture that the camera writes into; it is -1 before init and after release.
     */
    var textureName: Int = -1
        private set

    fun init(graphicsApi: GraphicsApi) {
        this.graphicsApi = graphicsApi
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        // eglInitialize writes the major and minor version into the two slots of one array.
        check(EGL14.eglInitialize(display, version, 0, version, 1)) { "eglInitialize failed" }
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // Asks for RGBA 8888 and GLES 2. The config is recordable so outputs may be encoder
        // surfaces, and it allows both window and pbuffer surfaces because the pbuffer and every
        // output share it.
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT or EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE
        )
        check(EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) && count[0] > 0) { "No EGL config" }
        config = configs[0]
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
        // The 1x1 pbuffer gives the context a current surface before any output exists, so the
        // texture and default program can be created.
        pbuffer = EGL14.eglCreatePbufferSurface(display, config, intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE), 0)
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureName = textures[0]
        // External OES textures allow only nearest or linear filtering and no mipmaps; linear is
        // set for both.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureName)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        defaultProgram = ShaderProgram(DefaultShaderProviders.RGB.createFragmentShader("sTexture", "vTextureCoord")!!)
    }

    fun setShader(graphicsApi: GraphicsApi, providers: Map<SamplerType, ShaderProvider>) {
        this.graphicsApi = graphicsApi
        shaderProviders = providers
        // The old custom program is deleted before it is replaced. With no DEFAULT provider in the
        // map, customProgram becomes null and drawing falls back to the default.
        customProgram?.delete()
        customProgram = providers[SamplerType.DEFAULT]?.createFragmentShader("sTexture", "vTextureCoord")?.let { ShaderProgram(it) }
    }

    /** Turns the custom program on or off; [onProgram] gets the program that will draw. */
    fun enableProgram(enable: Boolean, onProgram: (ShaderProgram) -> Unit) {
        // Enabling with no custom program still hands back the default program, which is also what
        // render will use.
        programEnabled = enable
        (if (enable) customProgram ?: defaultProgram else defaultProgram)?.let(onProgram)
    }

    fun registerOutputSurface(surface: Surface) {
        // Registering the same Surface twice keeps the first EGL surface, so no second one is
        // made.
        if (surface in outputs) return
        outputs[surface] = EGL14.eglCreateWindowSurface(display, config, surface, intArrayOf(EGL14.EGL_NONE), 0)
    }

    fun unregisterOutputSurface(surface: Surface) {
        // Unregistering a surface that was never registered does nothing.
        outputs.remove(surface)?.let { EGL14.eglDestroySurface(display, it) }
    }

    fun render(timestampNs: Long, transform: FloatArray, surface: Surface, renderCallback: ((ShaderProgram) -> Unit)?) {
        // Frames for an unregistered surface are dropped.
        val eglSurface = outputs[surface] ?: return
        val program = (if (programEnabled) customProgram else null) ?: defaultProgram ?: return
        // Each output has its own EGL surface, so it is made current first. The callback then sets
        // this output's zoom, viewport and so on before draw reads them.
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)
        renderCallback?.invoke(program)
        program.draw(textureName, transform)
        // The timestamp, in nanoseconds, is attached before the swap, so a consumer such as an
        // encoder gets the frame's time.
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, timestampNs)
        EGL14.eglSwapBuffers(display, eglSurface)
    }

    fun release() {
        if (display == EGL14.EGL_NO_DISPLAY) return
        // The context is made current on the pbuffer again, so the program and texture deletes
        // reach this context whichever output was last current.
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)
        customProgram?.delete()
        defaultProgram?.delete()
        if (textureName != -1) GLES20.glDeleteTextures(1, intArrayOf(textureName), 0)
        outputs.values.forEach { EGL14.eglDestroySurface(display, it) }
        outputs.clear()
        // Unbinding first leaves the pbuffer and context not current when they are destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroySurface(display, pbuffer)
        EGL14.eglDestroyContext(display, context)
        EGL14.eglTerminate(display)
        display = EGL14.EGL_NO_DISPLAY
        textureName = -1
    }
}

/*
 * Runs a camera preview pipeline on one dedicated handler thread: frames arriving on a registered
 * input SurfaceTexture are latched, their transform is read, and they are drawn through an
 * OpenGlRenderer onto a registered output Surface. Registering surfaces, handling frames and
 * releasing check that they run on that thread, while shader selection and enabling are posted to
 * it from any thread. Subclasses may alter the frame transform by overriding getRenderTransform
 * and extend teardown through releaseInternal, which must call the super version. Calling
 * release() queues the teardown, and frames are ignored afterwards.
 */
package com.ixrerex.commons.camera.renderer

import android.graphics.SurfaceTexture
import android.graphics.SurfaceTexture.OnFrameAvailableListener
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import androidx.annotation.CallSuper
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.camera.renderer.executor.HandlerExecutor
import com.ixrerex.commons.camera.renderer.graphics.GraphicsApi
import com.ixrerex.commons.camera.renderer.opengl.OpenGlRenderer
import com.ixrerex.commons.camera.renderer.opengl.SamplerType
import com.ixrerex.commons.camera.renderer.opengl.ShaderProgram
import com.ixrerex.commons.camera.renderer.opengl.ShaderProvider
import com.ixrerex.commons.log.Log
import java.util.concurrent.ExecutorService

abstract class CameraRenderer : OnFrameAvailableListener {
  private val renderThread = HandlerThread("CameraRenderer")
  private val renderHandler: Handler
  private val glRenderer = OpenGlRenderer()
  /**
   * A 4x4 matrix that getTransformMatrix refills for each latched frame; the same array is reused
   * across frames.
   */
  private val renderTransform = FloatArray(16)

  private var inputTexture: SurfaceTexture? = null
  private var outputSurface: Surface? = null
  private var released = false
  private var shaderProvider: ShaderProvider? = null
  private var renderCallback: ((ShaderProgram) -> Unit)? = null
  private var programEnabled = false

  private var executor: ExecutorService
  /**
   * The viewport size given to the shader program when it is enabled; it stays 1080x1920 until
   * setFrameSize is called.
   */
  private var frameSize = Size(1080, 1920)

  init {
    renderThread.start()
    renderHandler = Handler(renderThread.looper)
    executor = HandlerExecutor(renderHandler)
    // GL setup is queued on the executor instead of being done on the constructing thread.
    executor.execute {
      glRenderer.init(GraphicsApi.SDR)
    }
  }

  @CallSuper
  open fun releaseInternal() {
    // Once teardown has completed, repeated calls do nothing.
    if (released) {
      return
    }
    checkRunsOnRendererThread()
    unregisterInputSurface()
    // The output surface is detached from glRenderer before glRenderer releases its resources.
    unregisterOutputSurface()
    // release gl resources
    glRenderer.release()
    // release renderer
    renderThread.quitSafely()
    // Stops the thread and the executor, then drops any messages still queued on the handler, so
    // pending shader posts are discarded.
    executor.shutdown()
    renderHandler.removeCallbacksAndMessages(null)
    released = true
  }

  fun getExecutor(): ExecutorService {
    return executor
  }

  fun getTextureName(): Int {
    return glRenderer.textureName
  }

  open fun getRenderTransform(): FloatArray {
    return renderTransform
  }

  fun isReleased(): Boolean {
    return released
  }

  fun getFrameSize(): Size {
    return frameSize
  }

  fun setFrameSize(size: Size) {
    frameSize = size
  }

  fun setShader(shaderProvider: ShaderProvider) {
    // Skips the post when an equal provider is already set; the field is updated on the caller's
    // thread, while the GL change is applied on the render thread.
    if (this.shaderProvider != shaderProvider) {
      this.shaderProvider = shaderProvider
      renderHandler.post { applyShader(this, shaderProvider) }
    }
  }

  @Synchronized
  fun enableShader(
    enable: Boolean,
    callback: ((ShaderProgram) -> Unit)?,
    renderCallback: ((ShaderProgram) -> Unit)?
  ) {
    // Only the posting is synchronized; the state change happens later on the render thread.
    renderHandler.post { applyEnable(this, callback, enable, renderCallback) }
  }

  override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
    checkRunsOnRendererThread()
    if (released) {
      return
    }
    try {
      // latch the new frame and get its transformation
      surfaceTexture.updateTexImage()
      // Fills renderTransform; the render call below reads the matrix through getRenderTransform,
      // so a subclass can supply a different one.
      surfaceTexture.getTransformMatrix(renderTransform)
      // render new frame
      outputSurface?.let {
        glRenderer.render(
          surfaceTexture.timestamp,
          getRenderTransform(),
          it,
          renderCallback
        )
      }
    } catch (t: Exception) {
      // Rendering failures are logged and swallowed instead of propagating out of the callback.
      Log.printStackTrace(t)
    }
  }

  fun release() {
    executor.execute {
      releaseInternal()
    }
  }

  fun registerInputSurface(surfaceTexture: SurfaceTexture) {
    checkRunsOnRendererThread()
    // A different texture replaces and releases the previous one; registering the same instance
    // again keeps it alive.
    if (inputTexture !== surfaceTexture) unregisterInputSurface()
    inputTexture = surfaceTexture
    // Passing renderHandler makes frame callbacks arrive on the render thread, which satisfies the
    // check in onFrameAvailable.
    surfaceTexture.setOnFrameAvailableListener(this, renderHandler)
  }

  fun unregisterInputSurface() {
    inputTexture?.let {
      it.setOnFrameAvailableListener(null)
      it.release()
    }
    inputTexture = null
  }

  fun registerOutputSurface(surface: Surface) {
    checkRunsOnRendererThread()
    // Always detaches the current surface first, even when the same surface is registered again.
    unregisterOutputSurface()
    outputSurface = surface
    glRenderer.registerOutputSurface(surface)
  }

  fun unregisterOutputSurface() {
    outputSurface?.let {
      glRenderer.unregisterOutputSurface(it)
    }
    outputSurface = null
  }

  companion object {
    private fun applyShader(renderer: CameraRenderer, shaderProvider: ShaderProvider) {
      // The provider is mapped to the DEFAULT sampler only.
      renderer.glRenderer.setShader(
        GraphicsApi.SDR,
        mapOf(SamplerType.DEFAULT to shaderProvider)
      )
    }

    private fun applyEnable(
      renderer: CameraRenderer,
      callback: ((ShaderProgram) -> Unit)?,
      enable: Boolean,
      renderCallback: ((ShaderProgram) -> Unit)?
    ) {
      with(renderer) {
        // The render callback is replaced on every call, even when the enabled state does not
        // change.
        this.renderCallback = renderCallback
        if (enable == programEnabled) return
        programEnabled = enable

        // When enabling, the program gets a fixed zoom, opacity and draw mode plus a viewport from
        // frameSize as read at this moment, and then the caller's callback runs; when disabling,
        // the lambda does nothing.
        glRenderer.enableProgram(enable) { program ->
          if (enable) {
            program.setZoom(2f)
            program.setViewport(frameSize.width, frameSize.height)
            program.setOpacity(1f)
            program.setDrawMode(3)
            callback?.invoke(program)
          }
        }
      }
    }
  }
}

// Fails unless called on the renderer's own thread
private inline fun CameraRenderer.checkRunsOnRendererThread() {
  // Compares thread names only, so it depends on the name given to renderThread.
  check(Thread.currentThread().name == "CameraRenderer") {}
}

/*
 * Groups OpenGL helper types; the sampler program holds a private lookup that picks a default
 * shader provider.
 */
package com.ixrerex.commons.camera.renderer.opengl

import com.ixrerex.commons.camera.renderer.graphics.GraphicsApi
import com.ixrerex.commons.camera.renderer.utils.RendererUtils

class GLUtils {
  open class Program2D

  class SamplerShaderProgram {
    companion object {
      private fun resolveDefaultShaderProvider(
        graphicsApi: GraphicsApi,
        samplerType: SamplerType
      ): ShaderProvider {
        // For example, YUV yields the YUV provider, UNKNOWN fails the argument check, and any
        // other type yields RGB; APIs without default shaders always get NONE.
        return if (graphicsApi.hasDefaultShaders()) {
          RendererUtils.checkArgument(samplerType != SamplerType.UNKNOWN, "No default sampler shader available for$samplerType")
          if (samplerType == SamplerType.YUV) DefaultShaderProviders.YUV else DefaultShaderProviders.RGB
        } else DefaultShaderProviders.NONE
      }
    }
  }
}

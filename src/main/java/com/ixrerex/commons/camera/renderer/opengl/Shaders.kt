package com.ixrerex.commons.camera.renderer.opengl

/**
 * What kind of texture a shader samples: camera frames come as external (OES) textures.
 */
enum class SamplerType { UNKNOWN, DEFAULT, YUV, RGB }

/**
 * Builds a fragment shader that reads the camera texture [samplerVarName] at [fragCoordsVarName]. It may use
 * the uniforms uOpacity (float) and uDrawMode (int). Null means: keep the default shader.
 */
fun interface ShaderProvider {
    fun createFragmentShader(samplerVarName: String, fragCoordsVarName: String): String?
}

object DefaultShaderProviders {
    private fun shader(sampler: String, body: String) = ShaderProvider { samplerVar, coordsVar ->
        """
        #extension GL_OES_EGL_image_external : require
        precision mediump float;
        uniform $sampler $samplerVar;
        uniform float uOpacity;
        uniform int uDrawMode;
        varying vec2 $coordsVar;
        void main() {
            vec4 color = texture2D($samplerVar, $coordsVar);
            $body
            gl_FragColor = vec4(color.rgb, color.a * uOpacity);
        }
        """.trimIndent()
    }

    /** Draws the camera texture as it is. */
    val RGB: ShaderProvider = shader("samplerExternalOES", "")

    /** Draws the camera texture read as YUV, turned to RGB (BT.601). */
    val YUV: ShaderProvider = shader(
        "samplerExternalOES",
        "color = vec4(color.r + 1.402 * (color.b - 0.5), color.r - 0.344 * (color.g - 0.5) - 0.714 * (color.b - 0.5), color.r + 1.772 * (color.g - 0.5), 1.0);"
    )

    /** No shader of its own: the renderer keeps its default. */
    val NONE: ShaderProvider = ShaderProvider { _, _ -> null }
}

internal const val VERTEX_SHADER = """
uniform mat4 uTexMatrix;
uniform float uZoom;
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
varying vec2 vTextureCoord;
void main() {
    gl_Position = aPosition;
    vTextureCoord = ((uTexMatrix * aTextureCoord).xy - 0.5) / uZoom + 0.5;
}
"""

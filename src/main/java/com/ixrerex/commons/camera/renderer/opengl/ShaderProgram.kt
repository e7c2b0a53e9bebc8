/*
 * Compiles a fixed vertex shader with the given fragment source into one program and draws the
 * camera's external texture as a quad over the whole output. The setters only store values. draw
 * pushes them as uniforms, with the texture transform, on every call, so a change applies from the
 * next draw. A compile or link failure throws IllegalStateException from the constructor after
 * deleting whatever was created. The GL program is freed only by delete.
 */
package com.ixrerex.commons.camera.renderer.opengl

import android.opengl.GLES11Ext
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * A linked GL program that draws the camera texture over the whole output, with zoom, viewport, opacity and
 * draw mode settable between frames. Must be used on the renderer's GL thread.
 */
class ShaderProgram(fragmentSource: String) : GLUtils.Program2D() {

    /**
     * If the fragment shader fails to compile, the vertex shader that already compiled is deleted
     * before the error is rethrown.
     */
    private val program: Int = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER).let { vertex ->
        val fragment = try {
            compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        } catch (e: RuntimeException) {
            GLES20.glDeleteShader(vertex)
            throw e
        }
        link(vertex, fragment)
    }
    private var zoom = 1f
    private var opacity = 1f
    /**
     * With a triangle strip, the four vertices form two triangles that cover the output.
     */
    private var drawMode = GLES20.GL_TRIANGLE_STRIP
    private var viewportWidth = 0
    private var viewportHeight = 0

    fun setZoom(zoom: Float) {
        this.zoom = zoom
    }

    fun setViewport(width: Int, height: Int) {
        viewportWidth = width
        viewportHeight = height
    }

    fun setOpacity(opacity: Float) {
        this.opacity = opacity
    }

    /** A GL primitive mode; 3 (line strip) and 5 (triangle strip) are the ones used. */
    fun setDrawMode(mode: Int) {
        drawMode = mode
    }

    fun draw(textureName: Int, transform: FloatArray) {
        GLES20.glUseProgram(program)
        // When either side is 0, the GL viewport already set is kept.
        if (viewportWidth > 0 && viewportHeight > 0) GLES20.glViewport(0, 0, viewportWidth, viewportHeight)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureName)
        // Uniform locations are looked up on every draw. A name the linked program lacks gives -1,
        // and GL ignores sets to -1, so a shader need not declare every uniform.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, transform, 0)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uZoom"), zoom)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uOpacity"), opacity)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uDrawMode"), drawMode)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, VERTICES)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS)
        // Draws four vertices. In line strip mode they give three segments: the bottom edge, the
        // diagonal from bottom-right to top-left, and the top edge.
        GLES20.glDrawArrays(drawMode, 0, 4)
        // The attribute arrays are turned off again so they don't stay on for another program's
        // draw.
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
    }

    fun delete() {
        GLES20.glDeleteProgram(program)
    }

    companion object {
        /**
         * Uses 4 bytes per float in a direct, native-order buffer, as GL reads it. The position
         * goes back to 0 after put so GL starts at the first value.
         */
        private fun floats(vararg values: Float): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(values)
                position(0)
            }

        /**
         * Clip-space corners in strip order: bottom-left, bottom-right, top-left, top-right.
         */
        private val VERTICES = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
        /**
         * The matching texture corners, with (0,0) at bottom-left before uTexMatrix is applied.
         */
        private val TEX_COORDS = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

        private fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // The info log is read before the shader is deleted, so the error text is kept.
            if (status[0] != GLES20.GL_TRUE) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw IllegalStateException("Shader compile failed: $log")
            }
            return shader
        }

        private fun link(vertex: Int, fragment: Int): Int {
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            // Deleting after linking only marks the shaders; the program keeps them until it is
            // deleted itself.
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            if (status[0] != GLES20.GL_TRUE) {
                val log = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw IllegalStateException("Program link failed: $log")
            }
            return program
        }
    }
}

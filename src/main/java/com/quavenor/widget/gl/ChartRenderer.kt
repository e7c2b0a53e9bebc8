/*
 * Drives a ChartWindow from a GLSurfaceView or GLTextureView render thread while following a
 * ChartFrame's geometry. The constructor forces every frame padding to one value and registers as
 * a frame listener, so later frame changes reach the chart through applyFrame. Surface creation
 * initialises the chart library, runs the optional initializer and pushes palette colours, and
 * each size change recomputes the frame and the chart's view.
 */
package com.quavenor.widget.gl

import android.opengl.GLSurfaceView
import chart.ChartInitializer
import com.quavenor.core.CoreServices
import com.quavenor.core.gl.ChartLibrary
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.ui.widget.GLTextureView
import util.BundleExtras
import util.UseCase2
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class ChartRenderer(
        private val chart: ChartWindow,
        private val frame: ChartFrame,
        private val chartInitializer: ChartInitializer?,
        private val palette: ChartPalette,
        padding: Int
) : GLSurfaceView.Renderer, GLTextureView.Renderer, ChartFrame.FrameListener {

    // Scale passed with the next frame update, reset to 1 after each use
    private var pendingScale = 1f

    init {
        // Each side that differs triggers its own frame.update at the current size, so up to four
        // updates run and a frame that already matches gets none.
        if (frame.bottom != padding) {
            frame.bottom = padding
            frame.update(frame.width, frame.height)
        }
        if (frame.top != padding) {
            frame.top = padding
            frame.update(frame.width, frame.height)
        }
        if (frame.left != padding) {
            frame.left = padding
            frame.update(frame.width, frame.height)
        }
        if (frame.right != padding) {
            frame.right = padding
            frame.update(frame.width, frame.height)
        }
        frame.listeners.add(this)
    }

    override fun applyFrame(x: Int, y: Int, width: Int, height: Int) {
        chart.tabSetFrame(x, y, width, height, pendingScale)
        pendingScale = 1f
    }

    override fun onDrawFrame(gl: GL10) {
        chart.commonUpdateAndRender()
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        // Zero-sized surfaces are ignored, leaving frame and chart at their previous size.
        if (width == 0 || height == 0) return

        frame.update(width, height)
        chart.commonSetViewWidthAndHeight(width, height)

        val initX = frame.left
        val initY = frame.top
        // With a 1000×500 surface and 20 padding on each side, the chart frame starts at 20,20 and
        // is 960×460.
        val initWidth = width - initX - frame.right
        val initHeight = height - initY - frame.bottom
        chart.tabSetFrame(initX, initY, initWidth, initHeight, 1f)

        if (chartInitializer == null) {
            // Centre the background horizontally
            val scaledWidth = 512 * (width / height.toFloat()) / 1024
            // For a 1080×1920 surface scaledWidth is 512×0.5625/1024 = 0.28125, so xOffset is
            // 0.359375 and the background spans 0.359375 to 0.640625 across and the full height.
            val xOffset = ((1f - scaledWidth) / 2f)
            val yOffset = 0f
            chart.commonSetViewBackground("bg_dark", xOffset, yOffset, 1 - xOffset, 1f)
        }
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        ChartLibrary.init(CoreServices.appContext())

        chart.workaroundNexusFlickeringEnable()

        chartInitializer?.initialize(chart)

        val context = CoreServices.appContext()
        for ((paletteColorName, resourceId) in palette.colors) {
            val nativeColor = UseCase2.toNativeColor(BundleExtras.getColor(context, resourceId))
            chart.setPaletteColor(paletteColorName, nativeColor)
        }
    }
}

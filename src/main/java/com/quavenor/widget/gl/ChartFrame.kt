package com.quavenor.widget.gl

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The part of a chart's surface the chart draws in: the surface size less the padding on each side. Each
 * [update] tells the listeners the frame's origin and size.
 */
class ChartFrame {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0

    /** The surface width and height, as of the last [update]. */
    var width = 0
        private set
    var height = 0
        private set

    val listeners: MutableList<FrameListener> = CopyOnWriteArrayList()

    fun update(width: Int, height: Int) {
        this.width = width
        this.height = height
        val frameWidth = width - left - right
        val frameHeight = height - top - bottom
        listeners.forEach { it.applyFrame(left, top, frameWidth, frameHeight) }
    }

    interface FrameListener {
        fun applyFrame(x: Int, y: Int, width: Int, height: Int)
    }
}

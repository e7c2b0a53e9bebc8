/*
 * Keeps a rounded-rectangle clip for the ViewGroup that owns it. The owner passes its size to
 * updatePath and calls clip while drawing. setRadius rebuilds the path if the owner is already
 * laid out, then redraws.
 */
package com.quavenor.core.ui.widget.clippinglayout

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import com.quavenor.core.R

class ClipLayout(private val owner: ViewGroup, attributeSet: AttributeSet?) {
    private val path = Path()
    private var radius = 0f

    init {
        // Turns drawing on for the owner, so its draw pass, where clip is called, runs even
        // without a background.
        owner.setWillNotDraw(false)

        attributeSet?.let {
            with(owner.context.obtainStyledAttributes(it, R.styleable.ClipLayout)) {
                radius = getDimension(0, 0f)

                recycle()
            }
        }
    }

    fun updatePath(width: Int, height: Int) = with(path) {
        // rewind clears the path but keeps its storage. With radius 0 the path stays empty.
        rewind()

        if (radius > 0) {
            rect.apply {
                set(0f, 0f, width.toFloat(), height.toFloat())
            }.also {
                addRoundRect(it, radius, radius, Path.Direction.CW)
            }
        }
    }

    fun clip(canvas: Canvas) {
        // The owner calls this from its drawing; an empty path (radius 0) would clip everything.
        if (radius > 0) {
            canvas.clipPath(path)
        }
    }

    fun setRadius(radius: Float) {
        if (this.radius == radius) {
            return
        }

        this.radius = radius

        with(owner) {
            // Before the first layout, width and height are still 0, so the path is left for the
            // owner's next updatePath call.
            if (isLaidOut) {
                updatePath(width, height)
            }

            invalidate()
        }
    }

    companion object {
        private val rect = RectF()
    }
}

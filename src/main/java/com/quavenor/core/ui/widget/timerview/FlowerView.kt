package com.quavenor.core.ui.widget.timerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that shows how much of a countdown is left: the arc of the remaining share of the total. */
class FlowerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** The remaining share, 0 to 1. */
    var progress: Float = 0f
        private set

    private val stroke = resources.displayMetrics.density * 2
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = 0x33FFFFFF }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = 0xFFFFFFFF.toInt() }
    private val bounds = RectF()

    /** Shows [remaining] of [total]; a non-positive total shows an empty ring. */
    fun update(remaining: Long, total: Long) {
        progress = if (total > 0) (remaining.toFloat() / total).coerceIn(0f, 1f) else 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawOval(bounds, track)
        canvas.drawArc(bounds, -90f, 360f * progress, false, arc)
    }
}

/*
 * Draws a filled, tab-shaped background behind the text: onSizeChanged rebuilds the outline path
 * for each new size, and onDraw fills that path with the background paint before the text is
 * drawn. Drawing depends on onSizeChanged having built the path first. The top corners are rounded
 * inwards and the bottom corners flare outwards past the text area.
 */
package com.quavenor.instrument.marginal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.quavenor.R

class MarginalSpreadTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    private val cornerRadius = context.resources.getDimension(R.dimen.dp12)
    private val backgroundPaint = Paint().apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.qc_background)
        isAntiAlias = true
    }

    private var outlinePath: Path? = null

    override fun onDraw(canvas: Canvas) {
        // The fill is drawn before super.onDraw so the text lands on top of it.
        canvas.drawPath(outlinePath!!, backgroundPaint)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val width = w.toFloat()
        val height = h.toFloat()
        val diameter = 2 * cornerRadius
        val radius = cornerRadius

        // Tab outline: rounded top corners, bottom corners flared outwards
        outlinePath = Path().apply {
            moveTo(0f, height)

            // bottom left corner
            arcTo(-radius, height - diameter, radius, height, 90f, -90f, false)

            // left side line
            lineTo(radius, radius)

            // top left corner
            arcTo(radius, 0f, radius + diameter, diameter, 180f, 90f, false)

            // top side line
            lineTo(width - diameter, 0f)

            // top right corner
            arcTo(width - radius - diameter, 0f, width - radius, diameter, 270f, 90f, false)

            // right side line
            lineTo(width - radius, height - radius)

            // bottom right corner
            arcTo(width - radius, height - diameter, width + radius, height, 180f, -90f, false)

            // Closing joins the bottom-right end at (width, height) back to (0, height) along the
            // bottom edge.
            close()
        }
    }
}

/*
 * Draws the slider's thumb as an anti-aliased stroked circle centred in its bounds, [size] across
 * whatever the bounds are; alpha and colour filter both go to its one paint.
 */
package drawables

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** The slider's thumb: a ring of [strokeWidth] in [color], [size] px across. */
class ThumbDrawable(strokeWidth: Float, val size: Int, color: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        this.color = color
    }

    override fun draw(canvas: Canvas) {
        // The stroke is centred on the circle's path, so taking half the stroke off keeps the ring
        // inside [size]: size 24, stroke 4 gives radius 10, outer edge 12.
        val radius = (size - paint.strokeWidth) / 2
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        // Only alpha changes ask for a redraw; a new colour filter shows at the next draw.
        invalidateSelf()
    }

    override fun getAlpha(): Int = paint.alpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size
}

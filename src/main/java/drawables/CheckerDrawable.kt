package drawables

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * The opacity slider's track: a checkerboard of [cellSize] cells (what transparency looks like)
 * under a vertical gradient from [paint]'s colour, opaque at the top, to fully transparent at the
 * bottom, clipped to a pill of [width] × [height] with corners of [cornerSize]. While not fully
 * expanded ([expandFraction] below 1) only a part of the track around the thumb ([thumbOffset] from
 * the top) shows. Call [update] after changing the colour, the fraction or the offset.
 */
class CheckerDrawable(
    private val cellSize: Float,
    private val cornerSize: Int,
    val width: Int,
    val height: Int
) : Drawable() {

    /** Its colour is the slider's colour; it is kept opaque. */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    var expandFraction = 1f
    var thumbOffset = 0f

    private val cellPaint = Paint().apply { color = Color.LTGRAY }
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clip = Path()
    private val visible = RectF()

    init {
        update()
    }

    /** Recomputes the gradient and the visible part. */
    fun update() {
        val rgb = paint.color and 0xFFFFFF
        gradientPaint.shader = LinearGradient(0f, 0f, 0f, height.toFloat(),
            0xFF000000.toInt() or rgb, rgb, Shader.TileMode.CLAMP)
        val collapsed = width.toFloat()
        val shown = collapsed + (height - collapsed) * expandFraction
        val center = (thumbOffset + collapsed / 2).coerceIn(shown / 2, height - shown / 2)
        visible.set(0f, center - shown / 2, width.toFloat(), center + shown / 2)
        clip.reset()
        clip.addRoundRect(visible, cornerSize / 2f, cornerSize / 2f, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawColor(Color.WHITE)
        var row = 0
        var y = 0f
        while (y < height) {
            var x = if (row % 2 == 0) 0f else cellSize
            while (x < width) {
                canvas.drawRect(x, y, x + cellSize, y + cellSize, cellPaint)
                x += cellSize * 2
            }
            y += cellSize
            row++
        }
        canvas.drawRect(visible, gradientPaint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        gradientPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        gradientPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height
}

/*
 * Draws text split at its first colon, centred across the view width, with only the colon's alpha
 * pulsing. setText splits and measures the text, copies the view's colour, size and typeface into
 * both paints and starts the pulse once. onDraw reads those widths and the latest alpha, or falls
 * back to normal drawing while there is no animator or no colon.
 */
package com.quavenor.core.ui.widget.time

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.text.TextPaint
import android.view.View

class TimeDrawDelegate {
    lateinit var textView: TimeTextView
    var prefix: String = ""
    var prefixWidth: Float = 0f
    var suffix: String = ""
    var suffixWidth: Float = 0f
    var colonWidth: Float = 0f
    val textPaint = TextPaint()
    val colonPaint = TextPaint()
    var blinkAnimator: ValueAnimator? = null
    /**
     * Colon opacity between 0.3 and 1, written by the animator and scaled to 0..255 in onDraw, so
     * 0.3 becomes 76.
     */
    var alpha: Float = 0f


    fun setText(text: CharSequence) {
        textView.text = text
        splitText()
        syncPaint()

        // Created only once; the value runs from 1 down to 0.3 in 500 ms and back, repeating, and
        // each frame invalidates the view.
        if (blinkAnimator == null) {
            blinkAnimator = ValueAnimator.ofFloat(1f, 0.3f).apply {
                duration = 500
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                addUpdateListener {
                    alpha = it.animatedValue as Float
                    textView.invalidate()
                }
                start()
            }
            // Stops the pulse while the view is off the window and restarts it when the view is
            // attached again.
            textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    blinkAnimator?.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    blinkAnimator?.cancel()
                }
            })
        }
    }

    fun splitText() {
        prefix = ""
        suffix = ""

        val text = textView.text
        val startIndex = text.indexOf(':')
        if (startIndex == -1) {
            return
        }

        // For "12:45" the colon is at 2, giving prefix "12" and suffix "45"; ":30" gives only a
        // suffix and "12:" only a prefix. For a two-character text the middle range is empty, so
        // "1:" reaches the last branch.
        when (startIndex) {
            0 -> {
                suffix = text.substring(1, text.length)
            }
            in 1..text.length - 2 -> {
                prefix = text.substring(0, startIndex)
                suffix = text.substring(startIndex + 1, text.length)
            }
            text.length - 1 -> {
                prefix = text.substring(0, text.length - 1)
            }
        }

        prefixWidth = textPaint.measureText(prefix)
        colonWidth = colonPaint.measureText(":")
        suffixWidth = textPaint.measureText(suffix)
    }

    fun syncPaint() {
        textPaint.color = textView.currentTextColor
        textPaint.textSize = textView.textSize
        textPaint.typeface = textView.typeface
        colonPaint.color = textView.currentTextColor
        colonPaint.textSize = textView.textSize
        colonPaint.typeface = textView.typeface
    }

    inline fun onDraw(canvas: Canvas, superDraw: () -> Unit) {
        if (blinkAnimator == null || textView.text.indexOf(':') == -1) {
            superDraw()
            return
        }

        val textWidth = prefixWidth + colonWidth + suffixWidth
        // A width of 200 and a total text width of 120 give left 40.
        val left = (textView.width - textWidth) / 2
        val baseline = textView.baseline.toFloat()

        canvas.drawText(prefix, left + 0, baseline, textPaint)

        colonPaint.alpha = (alpha * 255).toInt()
        canvas.drawText(":", left + prefixWidth, baseline, colonPaint)

        canvas.drawText(suffix, left + prefixWidth + colonWidth, baseline, textPaint)
    }
}

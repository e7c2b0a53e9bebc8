/*
 * Shrinks text at layout time until it fits the box height and the line limit, stepping down 2 px
 * at a time but never below minTextSize. defaultTextSize holds the base size and currentTextSize
 * holds the applied size. Changes to text or view size restore the base and set layoutPending, so
 * the next onLayout fits again from the base. The two-argument setTextSize resets both sizes,
 * while the fit in onLayout calls super directly so that only the applied size changes. The
 * setters for lines and single-line mode keep a copy of the line limit for the fitting loop.
 */
package com.quavenor.view

import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import styleable.TextViewStyleable

import typeface.FontLoader

class RobotoTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {

    /**
     * Forces onLayout to fit again even when its changed flag is false; cleared once a fit is
     * applied.
     */
    private var layoutPending: Boolean = false

    /**
     * Lower bound in pixels for shrinking; both setters relayout and redraw so a new bound takes
     * effect.
     */
    var minTextSize: Float = DEFAULT_TEXT_SIZE
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    private var currentTextSize: Float = 0f
    private var defaultTextSize: Float = 0f
    /**
     * Line limit used by the fitting loop; Integer.MAX_VALUE means no limit.
     */
    private var maxLines: Int = 0

    /**
     * Upper cap in pixels on the starting size; zero or less means no cap.
     */
    var maxTextSize: Float = 0f
        set(maxTextSize) {
            field = maxTextSize
            requestLayout()
            invalidate()
        }

    init {
        currentTextSize = textSize
        defaultTextSize = currentTextSize
        // Half the starting size, truncated: 15 px gives 7 px.
        minTextSize = (0.5 * currentTextSize).toInt().toFloat()
        if (maxLines == 0) {
            maxLines = Integer.MAX_VALUE
        }
    }

    interface OnResizeListener

    fun setOnResizeListener(onResizeListener: OnResizeListener?) {
    }

    private fun setCustomFont(attrs: AttributeSet?) {
        if (isInEditMode) return

        val context = context
        val typeface: Typeface
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, TextViewStyleable.textViewAttrs)
            // A font value at index 4 takes priority; otherwise index 5 is used, with 0 as the
            // fallback.
            val extraFont = a.getInt(4, -1)
            if (extraFont != -1) {
                typeface = FontLoader.load(context, extraFont)
            } else {
                typeface = FontLoader.load(context, a.getInt(5, 0))
            }
            val left = a.getDrawable(1)
            val right = a.getDrawable(2)
            val bottom = a.getDrawable(0)
            val top = a.getDrawable(3)

            // Compound drawables are set only if at least one is present, so existing drawables
            // stay otherwise.
            if (left != null || bottom != null || right != null || top != null) {
                setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
            }

            a.recycle()

        } else {
            typeface = FontLoader.load(context, 0)
        }
        setTypeface(typeface)

    }


    /**
     * Returns the height and line count, in that order, of a StaticLayout built at the given size
     * and width with the view's spacing and font padding; it sizes a copy of the paint so the
     * view's paint keeps its size.
     */
    fun measure(txt: CharSequence, paint: TextPaint, boxWidth: Int, startTextSize: Float): IntArray {
        val r = IntArray(2)
        val paintCopy = TextPaint(paint)
        paintCopy.textSize = startTextSize
        val staticLayout = StaticLayout(txt, paintCopy, boxWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
        r[0] = staticLayout.height
        r[1] = staticLayout.lineCount
        return r
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed || layoutPending) {
            // The box excludes compound padding, which covers the padding and any compound
            // drawables.
            val width = right - left - compoundPaddingLeft - compoundPaddingRight
            val height = bottom - top - compoundPaddingBottom - compoundPaddingTop
            val text = this.text
            if (text != null && !text.isEmpty() && height > 0 && width > 0 && currentTextSize != 0f) {
                val transformationMethod = transformationMethod
                // The transformed text is measured because that is what is drawn.
                val txt = if (transformationMethod != null) transformationMethod.getTransformation(text, this) else text
                val textPaint = paint
                textPaint.textSize
                // Example: current 40 and max 30 start the fit at 30.
                var targetTextSize = if (maxTextSize > 0) Math.min(currentTextSize, maxTextSize) else currentTextSize
                var textHeight = measure(txt, textPaint, width, targetTextSize)

                // Shrink the text until it fits the box height and the line limit.
                while ((textHeight[0] > height || textHeight[1] > maxLines) && targetTextSize > minTextSize) {
                    // Example: starting at 12 with a minimum of 7 gives 10, 8, then 7, because the
                    // max clamps 6 up to 7; the loop then stops even if the text still overflows.
                    targetTextSize = Math.max(targetTextSize - 2, minTextSize)
                    textHeight = measure(txt, textPaint, width, targetTextSize)
                }

                // Applies the fitted size without changing defaultTextSize, so the base size is kept.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize)
                // Read back from textSize so that later checks compare against the size the view
                // actually holds.
                currentTextSize = textSize
                layoutPending = false
            }
        }

        super.onLayout(changed, left, top, right, bottom)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new view size flags a fit only while the text is at its base size.
        if ((w != oldw || h != oldh) && currentTextSize == defaultTextSize) {
            layoutPending = true
        }

        // Shrunk text is reset to the base; the two-argument setTextSize also sets currentTextSize
        // back to the base.
        if (currentTextSize != defaultTextSize && defaultTextSize > 0f && currentTextSize > 0f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        }
    }

    final override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        layoutPending = true
        // New text is fitted from the base size, not from a size shrunk for earlier text.
        if (defaultTextSize > 0f && currentTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        }
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        this.maxLines = maxLines
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        this.maxLines = lines
    }

    final override fun setSingleLine() {
        super.setSingleLine()
        this.maxLines = 1
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        // Leaving single-line mode removes the limit.
        this.maxLines = if (singleLine) 1 else Integer.MAX_VALUE
    }

    /**
     * Outside callers set a new base size; onLayout avoids this by calling super.
     */
    final override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        this.currentTextSize = this.textSize
        this.defaultTextSize = this.textSize
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        currentTextSize = textSize
    }

    companion object {

        private const val DEFAULT_TEXT_SIZE = 4.0f
    }
}

/*
 * Text view whose drawing is handed to a TimeDrawDelegate, and whose setText passes each new text
 * on to that delegate.
 */
package com.quavenor.core.ui.widget.time

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TimeTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0) {

    private val drawDelegate = TimeDrawDelegate()

    init {
        drawDelegate.apply {
            // Must be set before splitText, which reads the view's text.
            textView = this@TimeTextView
            splitText()
            textPaint.apply {
                isAntiAlias = true
            }
            syncPaint()
        }
    }

    /**
     * True only while the delegate handles a text, so the nested call stops after super.setText.
     */
    private var delegating = false

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // The TextView constructor sets a text before the delegate exists, and the delegate's own
        // setText comes back here.
        if (drawDelegate != null && !delegating) {
            delegating = true
            drawDelegate.setText(text ?: "")
            delegating = false
        }
    }

    /**
     * Text given in the constructor arrives before the delegate exists, so no animator is made and
     * drawing stays the default until setText is called again.
     */
    override fun onDraw(canvas: Canvas) {
        drawDelegate.onDraw(canvas) {
            super.onDraw(canvas)
        }
    }

}

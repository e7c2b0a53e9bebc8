/*
 * FrameLayout that reads android:maxWidth and android:maxHeight once at inflation and measures
 * with the specs UseCase2.constrainMeasureSpecs derives from those limits and the incoming specs.
 */
package com.quavenor.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.R
import fj.UseCase2

@StabilityInferred(parameters = 0)
class MaxSizeFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0), UseCase2 {

    /**
     * Immutable, so the limits stay as inflated, 0 when the attribute is absent.
     */
    private val maxHeight: Int;
    private val maxWidth: Int;

    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.MaxSizeFrameLayout, 0, 0)
        try {
            this.maxHeight = a.getDimensionPixelSize(
                R.styleable.MaxSizeFrameLayout_android_maxHeight,
                0
            )
            this.maxWidth = a.getDimensionPixelSize(
                R.styleable.MaxSizeFrameLayout_android_maxWidth,
                0
            )
        } finally {
            // Recycled in finally so the TypedArray is released even if reading fails.
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val point = UseCase2.constrainMeasureSpecs(
            maxWidth,
            maxHeight,
            widthMeasureSpec,
            heightMeasureSpec
        )
        // The derived specs replace the incoming ones for the whole measure pass.
        super.onMeasure(point.x, point.y)
    }
}

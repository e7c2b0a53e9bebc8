/*
 * ConstraintLayout whose size limits come from android:maxWidth and android:maxHeight or from
 * setWidth and setHeight. Before normal measuring, onMeasure passes both limits and the incoming
 * specs to UseCase2.constrainMeasureSpecs and measures with the resulting x and y specs.
 */
package com.quavenor.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavenor.core.R
import fj.UseCase2

@StabilityInferred(parameters = 0)
open class MaxSizeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UseCase2 {
    /**
     * Both limits default to 0 when the attribute is absent.
     */
    private var maxHeight = 0
    private var maxWidth = 0

    init {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.MaxSizeConstraintLayout, defStyleAttr, 0
        )
        // try/finally recycles the TypedArray even if reading a dimension throws.
        try {
            maxHeight = a.getDimensionPixelSize(
                R.styleable.MaxSizeConstraintLayout_android_maxHeight,
                0
            )
            maxWidth = a.getDimensionPixelSize(
                R.styleable.MaxSizeConstraintLayout_android_maxWidth,
                0
            )
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val point =
            UseCase2.constrainMeasureSpecs(maxWidth, maxHeight, widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(point.x, point.y)
    }

    /**
     * requestLayout makes the new limit apply in the next measure pass.
     */
    fun setHeight(height: Int) {
        maxHeight = height
        requestLayout()
    }

    fun setWidth(width: Int) {
        maxWidth = width
        requestLayout()
    }
}

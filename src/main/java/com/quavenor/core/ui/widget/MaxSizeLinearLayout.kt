/*
 * Caps a LinearLayout's measured size. The limits come from android:maxWidth and android:maxHeight
 * at construction, and on every measure pass UseCase2.constrainMeasureSpecs turns them and the
 * incoming specs into a point whose x and y go to LinearLayout as the width and height specs.
 */
package com.quavenor.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quavenor.core.R
import fj.UseCase2

/** A LinearLayout whose size is capped at android:maxWidth and android:maxHeight. */
class MaxSizeLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), UseCase2 {

    private val maxHeight: Int
    private val maxWidth: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxSizeLinearLayout, 0, 0)
        try {
            // Each maximum is 0 when its attribute is absent.
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxSizeLinearLayout_android_maxHeight, 0)
            maxWidth = a.getDimensionPixelSize(R.styleable.MaxSizeLinearLayout_android_maxWidth, 0)
        } finally {
            // Runs in finally, so the TypedArray goes back even on failure.
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val point = UseCase2.constrainMeasureSpecs(maxWidth, maxHeight, widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(point.x, point.y)
    }
}

package com.google.android.flexbox

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * Stands in for Google's FlexboxLayout (com.google.android.flexbox, not served by the registry):
 * its children in one row, each [LayoutParams.flexBasisPercent] of the row's width when set.
 */
open class FlexboxLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams = LayoutParams(super.generateLayoutParams(attrs))

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): LinearLayout.LayoutParams = LayoutParams(lp ?: generateDefaultLayoutParams())

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        for (i in 0 until childCount) {
            val lp = getChildAt(i).layoutParams as? LayoutParams ?: continue
            if (lp.flexBasisPercent >= 0f && width > 0) lp.width = (width * lp.flexBasisPercent).toInt()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /** A child's layout: [flexBasisPercent] of the row (negative: its own width). */
    open class LayoutParams(source: ViewGroup.LayoutParams) : LinearLayout.LayoutParams(source) {
        var flexBasisPercent: Float = -1f
    }
}

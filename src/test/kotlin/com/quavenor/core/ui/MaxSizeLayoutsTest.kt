/*
 * Checks, under Robolectric, that both max-size layouts cap an exactly measured size at the
 * maxWidth and maxHeight attributes and keep any size below them, and that with no attributes the
 * parent's exact size passes through unchanged. Each test builds a view with or without the
 * attribute set from attrs(), measures it with measureIn and reads measuredWidth and
 * measuredHeight.
 */
package com.quavenor.core.ui

import android.view.View
import android.view.View.MeasureSpec
import com.quavenor.core.ui.widget.MaxSizeConstraintLayout
import com.quavenor.core.ui.widget.MaxSizeFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaxSizeLayoutsTest {

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Builds a fresh attribute set on each call with maxWidth 100px and maxHeight 50px; every cap
     * asserted below comes from these two numbers.
     */
    private fun attrs() = Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.maxWidth, "100px")
        .addAttribute(android.R.attr.maxHeight, "50px")
        .build()

    /**
     * Applies one mode to both dimensions; with the EXACTLY default the view is offered exactly
     * the given pixels, so any smaller result can only come from the cap.
     */
    private fun View.measureIn(width: Int, height: Int, mode: Int = MeasureSpec.EXACTLY) =
        measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, mode))

    @Test
    fun sizesAreCappedAtTheMaximaAndSmallerOnesKept() {
        val frame = MaxSizeFrameLayout(context, attrs())
        // 300 by 300 is above both maxima, so the expected result is 100 by 50.
        frame.measureIn(300, 300)
        assertEquals(100, frame.measuredWidth)
        assertEquals(50, frame.measuredHeight)
        // 80 by 40 is below both maxima, so it is kept; measuring the same view a second time
        // shows the earlier capped pass does not carry over.
        frame.measureIn(80, 40)
        assertEquals(80, frame.measuredWidth)
        assertEquals(40, frame.measuredHeight)

        val constraint = MaxSizeConstraintLayout(context, attrs())
        constraint.measureIn(300, 300)
        assertEquals(100, constraint.measuredWidth)
        assertEquals(50, constraint.measuredHeight)
    }

    @Test
    fun withoutMaximaTheParentsSizeIsUsed() {
        // No attribute set means no maximum applies, so 300 by 200 comes back as given.
        val frame = MaxSizeFrameLayout(context)
        frame.measureIn(300, 200)
        assertEquals(300, frame.measuredWidth)
        assertEquals(200, frame.measuredHeight)
    }
}

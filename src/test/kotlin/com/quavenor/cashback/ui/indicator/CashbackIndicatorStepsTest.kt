/*
 * Invokes each animation step object directly, with a helper built over plain views, and checks
 * the views' end state without letting any animation time pass.
 */
package com.quavenor.cashback.ui.indicator

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The indicator's animation end-steps: the percent label, hidden lottie views, alpha and scale reset. */
@RunWith(RobolectricTestRunner::class)
class CashbackIndicatorStepsTest {

    @Test
    fun stepsLabelHideAndReset() {
        val context = RuntimeEnvironment.getApplication()
        // Only one TextView is passed, and the test reads progress.text, so progress must be that
        // TextView.
        val views = CashbackIndicatorAnimationHelper.Views(TextView(context), View(context), View(context), View(context), View(context))
        val helper = CashbackIndicatorAnimationHelper(views)
        // Alpha and scale start off their defaults so the later 1f asserts show that the steps
        // reset them.
        views.progress.alpha = 0.3f
        views.background.scaleX = 1.6f

        // The trailing () invokes the step; with 40 it writes "40%".
        AnimateProgressAlphaStart(helper, 40)()
        assertEquals("40%", views.progress.text.toString())

        AnimateSuccessProgressAlpha(helper)()
        AnimateSuccessBackground(helper)()
        AnimateSuccessLottieEnd(helper)()
        assertEquals(View.GONE, views.progress.visibility)
        assertEquals(1f, views.progress.alpha)
        assertEquals(View.GONE, views.background.visibility)
        assertEquals(1f, views.background.scaleX)
        assertEquals(View.GONE, views.successAnim.visibility)
    }
}

/*
 * Checks the duration and the start and end values of the ObjectAnimators made by two content
 * animator factories: alpha only at 250 ms, and alpha plus scale at 300 ms. Each value is found by
 * seeking the animator to fraction 0 and fraction 1.
 */
package com.quavenor.core.ui

import android.animation.ObjectAnimator
import android.view.View
import com.quavenor.core.ui.animation.contentanimators.AlphaAnimatorFactory
import com.quavenor.core.ui.animation.contentanimators.AlphaScaleAnimatorFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentAnimatorsTest {

    private val view = View(RuntimeEnvironment.getApplication())

    /**
     * setCurrentFraction seeks the animator without running it, so reading getAnimatedValue at 0
     * and at 1 gives the first and last values of the named property.
     */
    private fun ObjectAnimator.range(property: String): Pair<Any?, Any?> {
        setCurrentFraction(0f)
        val start = getAnimatedValue(property)
        setCurrentFraction(1f)
        return start to getAnimatedValue(property)
    }

    @Test
    fun alphaOnlyFadesIn250Ms() {
        val hide = AlphaAnimatorFactory().hide(view) as ObjectAnimator
        assertEquals(250L, hide.duration)
        // hide takes alpha from 1 to 0, and fadeIn takes it from 0 to 1.
        assertEquals(1f to 0f, hide.range("alpha"))
        assertEquals(0f to 1f, (AlphaAnimatorFactory().fadeIn(view) as ObjectAnimator).range("alpha"))
    }

    @Test
    fun alphaScaleAlsoScalesAndTakes300Ms() {
        val fadeOut = AlphaScaleAnimatorFactory().fadeOut(view) as ObjectAnimator
        assertEquals(300L, fadeOut.duration)
        // fadeOut shrinks to 0.9 and fadeIn grows back from 0.9, while hide grows to 1.1 instead
        // of shrinking.
        assertEquals(1f to 0.9f, fadeOut.range("scaleX"))
        assertEquals(0.9f to 1f, (AlphaScaleAnimatorFactory().fadeIn(view) as ObjectAnimator).range("scaleY"))
        assertEquals(1f to 1.1f, (AlphaScaleAnimatorFactory().hide(view) as ObjectAnimator).range("scaleX"))
    }
}

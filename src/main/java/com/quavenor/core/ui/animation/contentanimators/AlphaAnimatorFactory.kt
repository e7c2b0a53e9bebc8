/*
 * Creates alpha-only animators for the four ContentAnimatorFactory transitions, each a fresh
 * ObjectAnimator on the given view with duration FAST and the default interpolator. fadeOut and
 * hide build the same animation, alpha 1 to 0, and fadeIn and show build the same reverse, 0 to 1;
 * nothing is shared between calls.
 */
package com.quavenor.core.ui.animation.contentanimators

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import extensions.withDuration
import interpolation.Interpolators

class AlphaAnimatorFactory : ContentAnimatorFactory {
    override fun fadeOut(content: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            content,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        ).apply {
            // The alpha runs from fixed values rather than the view's current one, so starting
            // fadeIn on a half-faded view first jumps it to fully transparent.
            withDuration(FAST)
            interpolator = Interpolators.DEFAULT
        }

    override fun fadeIn(content: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            content,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            withDuration(FAST)
            interpolator = Interpolators.DEFAULT
        }

    override fun hide(content: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            content,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        ).apply {
            withDuration(FAST)
            interpolator = Interpolators.DEFAULT
        }

    override fun show(content: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            content,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            withDuration(FAST)
            interpolator = Interpolators.DEFAULT
        }

    companion object {
        private const val FAST: Long = 250
    }
}

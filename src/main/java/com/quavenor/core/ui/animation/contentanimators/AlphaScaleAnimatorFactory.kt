/*
 * Creates animators that combine alpha with uniform scale for the four ContentAnimatorFactory
 * transitions, each a fresh ObjectAnimator on the given view with duration NORMAL and the default
 * interpolator. fadeOut shrinks to 0.9 while fading and fadeIn grows back from 0.9, whereas hide
 * grows to 1.1 and show shrinks from 1.1, so the two pairs move in opposite directions. Each call
 * builds its own animator, so no state is shared between calls.
 */
package com.quavenor.core.ui.animation.contentanimators

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import extensions.withDuration
import interpolation.Interpolators

/**
 * Animates content with alpha together with scale.
 */
class AlphaScaleAnimatorFactory : ContentAnimatorFactory {
    override fun fadeOut(content: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            content,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f)
        ).apply {
            withDuration(NORMAL)
            interpolator = Interpolators.DEFAULT
        }

    override fun fadeIn(content: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            content,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1f)
        ).apply {
            withDuration(NORMAL)
            interpolator = Interpolators.DEFAULT
        }

    override fun hide(content: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            content,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f)
        ).apply {
            withDuration(NORMAL)
            interpolator = Interpolators.DEFAULT
        }

    override fun show(content: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            content,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f, 1f)
        ).apply {
            withDuration(NORMAL)
            interpolator = Interpolators.DEFAULT
        }

    companion object {
        private const val NORMAL: Long = 300
    }
}

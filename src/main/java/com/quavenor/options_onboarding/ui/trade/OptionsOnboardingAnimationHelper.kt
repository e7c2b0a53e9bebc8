/*
 * Scales a view up to full size or down to nothing over 500 ms, using the shared default
 * interpolator. Each call creates and starts its own animator set. Nothing is kept between calls,
 * and the view's visibility is not changed.
 */
package com.quavenor.options_onboarding.ui.trade

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import extensions.withDuration
import interpolators.defaultInterpolator

internal class OptionsOnboardingAnimationHelper {

    companion object {

        @JvmStatic
        fun showView(view: View) {
            // Only end values are given, so the animation starts from the view's current scale;
            // calling this partway through a hide continues smoothly from that point.
            val animation = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
            ).apply { withDuration(500L) }

            AnimatorSet().apply {
                play(animation)
                interpolator = defaultInterpolator
                start()
            }
        }

        @JvmStatic
        fun hideView(view: View) {
            // Scale 0 hides the view visually, but it stays in the layout with its visibility
            // unchanged.
            val animation = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f)
            ).apply { withDuration(500L) }

            AnimatorSet().apply {
                play(animation)
                interpolator = defaultInterpolator
                start()
            }
        }
    }
}

/*
 * Holds the views and fragment of a sliding left menu, plus an `isAnimating` flag, an
 * `AnimatorSet` slot and a `progress` value. The `progress` value is exposed through an
 * `android.util.Property`, the form `ObjectAnimator` accepts for driving a value. Two listeners
 * pair up with the two directions. The start listener shows the menu as the animation begins. The
 * end listener hides the menu once its animation finishes. Each listener strips all listeners from
 * its animator at the end.
 */
package com.quavenor.menu.horizont.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.util.Property
import android.view.View
import com.quavenor.menu.horizont.LeftMenuFragment
import unnamed.ViewUtils

class LeftMenuAnimationController(
    private val rootView: View,
    private val veilView: View,
    private val menuView: View,
    private val menuFragment: LeftMenuFragment
) {

    private var isAnimating = false
    private var animatorSet: AnimatorSet? = null

    companion object {
        /**
         * Get and set only read and write the private `progress` field; no view is touched here.
         */
        private val progressProperty = object : Property<LeftMenuAnimationController, Float>(Float::class.java, "progress") {
            override fun get(controller: LeftMenuAnimationController): Float {
                return controller.progress
            }

            override fun set(controller: LeftMenuAnimationController, value: Float) {
                controller.progress = value
            }
        }
    }

    private var progress: Float = 0F

    private val animationStartListener = object : AnimatorListenerAdapter() {

        override fun onAnimationStart(animator: Animator) {
            ViewUtils.show(menuView)
        }

        override fun onAnimationEnd(animator: Animator) {
            // Removing every listener at the end stops a reused animator from firing these
            // callbacks again on its next run.
            animator.removeAllListeners()
        }
    }

    private val animationEndListener = object : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animator: Animator) {
            animator.removeAllListeners()
            // Hiding waits until the animation ends, so the menu stays visible while it animates
            // out.
            ViewUtils.hide(menuView)
        }
    }
}

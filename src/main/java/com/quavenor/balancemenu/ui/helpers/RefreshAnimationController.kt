/*
 * Spins an image view while refreshing and reuses one rotation animator across calls.
 * setRefreshing acts only when the state changes. It cancels any running spin, then restarts it to
 * repeat forever when refreshing, or to run a single 300 ms turn when stopping.
 */
package com.quavenor.balancemenu.ui.helpers

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import w9.RefreshAnimatorListener
import xe.Interpolators

internal class RefreshAnimationController(private val view: ImageView) {

    private var listener: RefreshAnimatorListener? = null

    private var refreshing = false

    private var animator: ObjectAnimator? = null

    fun setRefreshing(isRefreshing: Boolean) {
        if (refreshing != isRefreshing) {
            refreshing = isRefreshing
            animator?.cancel()
            // The listener is created and added only when the animator is first built, so later
            // calls never attach it again.
            val animator: ObjectAnimator = animator ?: ObjectAnimator.ofFloat(view, View.ROTATION, 360f).apply {
                duration = 300L
                interpolator = Interpolators.interpolator
                var listener = listener
                if (listener == null) {
                    listener = RefreshAnimatorListener(this@RefreshAnimationController)
                    this@RefreshAnimationController.listener = listener
                }
                addListener(listener)
            }.also { animator = it }
            animator.repeatCount = if (refreshing) ObjectAnimator.INFINITE else 0
            animator.start()
        }
    }
}

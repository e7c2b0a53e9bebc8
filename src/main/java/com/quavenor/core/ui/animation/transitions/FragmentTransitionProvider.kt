package com.quavenor.core.ui.animation.transitions

import android.animation.Animator
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet
import androidx.transition.TransitionValues
import interpolation.Interpolators
import ki.AnimatedScreen
import mi.TransitionAnimatable

/**
 * The screen transitions fragments choose from: fades for popups, fade with slide for pushed
 * screens, or a screen's own enter and exit animators.
 */
object FragmentTransitionProvider {

    const val DURATION = 250L

    /** Enter and reenter use the screen's enter animator; exit and return its exit animator. */
    @JvmStatic
    fun fromEnterExitAnimatable(screen: AnimatedScreen): TransitionAnimatable = object : TransitionAnimatable {
        override fun createEnterTransition(): Transition = AnimatorTransition { screen.getEnterAnimator() }
        override fun createReenterTransition(): Transition = AnimatorTransition { screen.getEnterAnimator() }
        override fun createExitTransition(): Transition = AnimatorTransition { screen.getExitAnimator() }
        override fun createReturnTransition(): Transition = AnimatorTransition { screen.getExitAnimator() }
    }

    /** A popup fades in over the screen and fades out; the screen below does not move. */
    @JvmStatic
    fun getPopupProvider(fragment: Fragment): TransitionAnimatable = fades(null)

    @JvmStatic
    fun getAlphaProvider(fragment: Fragment): TransitionAnimatable = fades(null)

    /** A circular popup appears and leaves the same way as other popups. */
    @JvmStatic
    fun getCircularPopupProvider(fragment: Fragment): TransitionAnimatable = fades(null)

    /** Only the view with [viewId] fades. */
    @JvmStatic
    fun of(fragment: Fragment, @IdRes viewId: Int): TransitionAnimatable = fades(viewId)

    /** A pushed screen fades in sliding from the end edge and leaves the same way. */
    @JvmStatic
    fun getAlphaSlideProvider(fragment: Fragment): TransitionAnimatable = object : TransitionAnimatable {
        override fun createEnterTransition(): Transition = fadeSlide()
        override fun createReturnTransition(): Transition = fadeSlide()
    }

    @JvmStatic
    fun create(fragment: Fragment): TransitionAnimatable = getAlphaSlideProvider(fragment)

    private fun fades(@IdRes target: Int?): TransitionAnimatable = object : TransitionAnimatable {
        override fun createEnterTransition(): Transition = fade(Fade.IN, target)
        override fun createReturnTransition(): Transition = fade(Fade.OUT, target)
    }

    private fun fade(mode: Int, @IdRes target: Int?): Transition = Fade(mode).apply {
        duration = DURATION
        interpolator = Interpolators.DEFAULT
        if (target != null) addTarget(target)
    }

    private fun fadeSlide(): Transition = TransitionSet()
        .addTransition(Fade())
        .addTransition(Slide(Gravity.END))
        .setDuration(DURATION)
        .setInterpolator(Interpolators.DEFAULT)

    /**
     * Plays the animator the screen gives, once, for the screen's root view; no animator gives no
     * animation.
     */
    private class AnimatorTransition(private val animator: () -> Animator?) : Transition() {
        override fun captureStartValues(transitionValues: TransitionValues) {}
        override fun captureEndValues(transitionValues: TransitionValues) {}
        override fun createAnimator(
            sceneRoot: ViewGroup,
            startValues: TransitionValues?,
            endValues: TransitionValues?,
        ): Animator? = if ((endValues ?: startValues)?.view?.parent === sceneRoot) animator() else null
    }
}

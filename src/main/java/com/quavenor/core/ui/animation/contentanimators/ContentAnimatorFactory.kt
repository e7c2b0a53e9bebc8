package com.quavenor.core.ui.animation.contentanimators

import android.animation.Animator
import android.view.View
import animatable.ContentAnimatable

/**
 * Generic interface for creating fading animators.
 */
interface ContentAnimatorFactory {
    /**
     * Both builders reduce the four operations to two, showing and hiding.
     */
    companion object {
        /**
         * Create animator factory based on some boolean [factory].
         * If value is equals to true, than factory will create content showing animation.
         * False value used to create hiding animator.
         */
        inline fun from(crossinline factory: (view: View, show: Boolean) -> Animator) =
            object : ContentAnimatorFactory {
                // fadeOut and hide both pass false, and fadeIn and show both pass true, so the
                // lambda cannot tell them apart.
                override fun fadeOut(content: View) = factory(content, false)
                override fun fadeIn(content: View) = factory(content, true)
                override fun hide(content: View) = factory(content, false)
                override fun show(content: View): Animator = factory(content, true)
            }

        /**
         * Create animator factory that takes hiding and showing animators from [animatable].
         */
        fun from(animatable: ContentAnimatable) =
            object : ContentAnimatorFactory {
                // The content argument is ignored. The animatable must already target its own
                // views, and fadeOut returns the same kind of animator as hide.
                override fun fadeOut(content: View) = animatable.hideAnimator()
                override fun fadeIn(content: View) = animatable.showAnimator()
                override fun hide(content: View) = animatable.hideAnimator()
                override fun show(content: View): Animator = animatable.showAnimator()
            }
    }

    /**
     * Return [Animator] that designed to fade out content.
     */
    fun fadeOut(content: View): Animator

    /**
     * Return [Animator] that designed to fade in content.
     */
    fun fadeIn(content: View): Animator

    /**
     * Return [Animator] that designed to hide content.
     */
    fun hide(content: View): Animator

    /**
     * Return [Animator] that designed to show content.
     */
    fun show(content: View): Animator
}

package com.quavenor.dialogs.gdpr.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.popSelfIfNotSavedState
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A dialog drawn over the screen below it: its [getShowAnimator] runs once its view is bound, and
 * back (or a tap outside, when [isDismissOnOutsideTouch]) runs [getDismissAnimator] and then takes
 * the dialog off the back stack.
 */
abstract class AnimatedDialogFragment(@LayoutRes layout: Int) : IQFragment(layout) {

    /** Whether the screen below stays visible behind the dialog. */
    open fun shouldShowBackground(): Boolean = false

    /** Whether a tap on the dialog's root (outside its frame) dismisses it. */
    open fun isDismissOnOutsideTouch(): Boolean = false

    abstract fun getShowAnimator(): Animator

    abstract fun getDismissAnimator(): Animator

    private var dismissing = false

    override fun isOverlay(): Boolean = shouldShowBackground()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isDismissOnOutsideTouch()) view.setOnClickListener { dismiss() }
        // Posted, so the subclass has bound its views by the time the animator reads them.
        if (savedInstanceState == null) view.post { if (getView() != null && !dismissing) getShowAnimator().start() }
    }

    override fun onBackPressed(fm: FragmentManager): Boolean {
        dismiss()
        return true
    }

    /** Plays the dismiss animation once, then leaves. */
    fun dismiss() {
        if (dismissing || view == null) return
        dismissing = true
        getDismissAnimator().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = popSelfIfNotSavedState()
            })
        }.start()
    }
}

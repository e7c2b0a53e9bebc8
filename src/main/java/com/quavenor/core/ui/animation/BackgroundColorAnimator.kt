package com.quavenor.core.ui.animation

import android.animation.ValueAnimator
import android.view.View

/** Animates a view's background from one colour to another. */
object BackgroundColorAnimator {
    @JvmStatic
    fun create(view: View, fromColor: Int, toColor: Int): ValueAnimator =
        ValueAnimator.ofArgb(fromColor, toColor).apply {
            addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
        }
}

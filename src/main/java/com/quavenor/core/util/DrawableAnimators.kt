package com.quavenor.core.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

/** Animators for drawables. */
object DrawableAnimators {
    /** Pulses the drawable's alpha between full and a third, back and forth, until cancelled. */
    @JvmStatic
    fun create(drawable: Drawable): ObjectAnimator =
        ObjectAnimator.ofInt(drawable, "alpha", 255, 85).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
}

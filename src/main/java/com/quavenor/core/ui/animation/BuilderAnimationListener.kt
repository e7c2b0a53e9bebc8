package com.quavenor.core.ui.animation

import android.view.animation.Animation

/** A view-animation listener built from the one callback it needs. */
object BuilderAnimationListener {
    /** Runs [action] when the animation ends. */
    @JvmStatic
    fun onEnd(action: Runnable): Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) = action.run()
    }

    @JvmStatic
    fun onEnd(action: () -> Unit): Animation.AnimationListener = onEnd(Runnable(action))
}

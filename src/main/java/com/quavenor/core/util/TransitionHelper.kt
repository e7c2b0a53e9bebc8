package com.quavenor.core.util

import android.content.Context
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

/** Shows and hides views with a short fade. */
object TransitionHelper {

    /** A fade lasting the platform's short animation time. */
    @JvmStatic
    fun from(context: Context): Transition =
        Fade().setDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())

    /** Hides [view] (gone), fading it out with [transition] inside its parent. */
    @JvmStatic
    fun hide(transition: Transition, view: View) {
        (view.parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, transition) }
        view.visibility = View.GONE
    }
}

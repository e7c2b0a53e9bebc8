package com.quavenor.cashback.ui.indicator

import android.view.View
import android.widget.TextView

/**
 * Runs the cashback indicator's animations over [views]; the Animate* steps are the end-callbacks
 * of its progress and success animations.
 */
internal class CashbackIndicatorAnimationHelper(val views: Views) {

    /** The indicator's views the animations touch. */
    class Views(
        /** The percent label. */
        val progress: TextView,
        /** The progress-up animation (a lottie view). */
        val progressUpAnim: View,
        /** The success animation (a lottie view). */
        val successAnim: View,
        /** The success background, scaled during the animation. */
        val background: View,
        /** The time-left label. */
        val timeLeft: View
    )
}

package com.quavenor.instrument.utils

import android.view.View

/**
 * Cross-fades between two views that take the same place: [showFirst] fades the second out and
 * hides it when the fade ends; [showSecond] brings it back over the first.
 */
class StateAnimator(val first: View, val second: View, private val duration: Long = 200L) {

    fun showFirst() {
        first.visibility = View.VISIBLE
        first.animate().alpha(1f).setDuration(duration).start()
        val hideSecond = StateAnimatorVisibleSecond1(this)
        second.animate().alpha(0f).setDuration(duration).withEndAction { hideSecond() }.start()
    }

    fun showSecond() {
        second.animate().cancel()
        second.alpha = 0f
        second.visibility = View.VISIBLE
        second.animate().alpha(1f).setDuration(duration).start()
        first.animate().alpha(0f).setDuration(duration).start()
    }
}

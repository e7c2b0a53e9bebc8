package com.quavenor.core.ui

import android.view.View

/**
 * Shows one view of a group at a time: [show] fades the view in and the one shown before out
 * over [durationMillis].
 */
class CrossfadeAnimator @JvmOverloads constructor(private val durationMillis: Long = 200L) {

    private var current: View? = null

    fun show(view: View) {
        val previous = current
        if (previous === view) return
        current = view
        previous?.animate()?.cancel()
        previous?.animate()
            ?.alpha(0f)
            ?.setDuration(durationMillis)
            ?.withEndAction { if (current !== previous) previous.visibility = View.GONE }
            ?.start()
        view.animate().cancel()
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate().alpha(1f).setDuration(durationMillis).start()
    }
}

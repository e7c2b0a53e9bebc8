/*
 * Callback that hides the helper's time-left view and restores its alpha to 1, so a later show is
 * opaque.
 */
package com.quavenor.cashback.ui.indicator

import android.view.View

internal class AnimateSuccessTimeLeftAlpha(private val helper: CashbackIndicatorAnimationHelper) : () -> Unit{
    override fun invoke() {
        helper.views.timeLeft.visibility = View.GONE
        helper.views.timeLeft.alpha = 1f
    }
}

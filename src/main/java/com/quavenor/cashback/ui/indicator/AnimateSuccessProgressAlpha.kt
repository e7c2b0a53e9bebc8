/*
 * Callback that hides the helper's progress view and restores its alpha to 1, so a later show is
 * opaque.
 */
package com.quavenor.cashback.ui.indicator

import android.view.View

internal class AnimateSuccessProgressAlpha(private val helper: CashbackIndicatorAnimationHelper) : () -> Unit{
    override fun invoke() {
        helper.views.progress.visibility = View.GONE
        helper.views.progress.alpha = 1f
    }
}

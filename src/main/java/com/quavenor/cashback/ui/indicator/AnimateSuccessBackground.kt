/*
 * Callback that hides the helper's background view and resets both scales to 1, so it shows
 * unscaled next time.
 */
package com.quavenor.cashback.ui.indicator

import android.view.View

internal class AnimateSuccessBackground(private val helper: CashbackIndicatorAnimationHelper) : () -> Unit {
    override fun invoke() {
        helper.views.background.visibility = View.GONE
        helper.views.background.scaleX = 1f
        helper.views.background.scaleY = 1f
    }
}

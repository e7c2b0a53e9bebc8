/*
 * Callback that hides the helper's progress-up animation view, setting it to GONE.
 */
package com.quavenor.cashback.ui.indicator

import android.view.View

internal class AnimateProgressLottieEnd(private val helper: CashbackIndicatorAnimationHelper) : () -> Unit {
    override fun invoke() {
        helper.views.progressUpAnim.visibility = View.GONE
    }
}

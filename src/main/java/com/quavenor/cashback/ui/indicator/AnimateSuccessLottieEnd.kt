/*
 * Callback that hides the helper's success animation view, setting it to GONE.
 */
package com.quavenor.cashback.ui.indicator

import android.view.View

internal class AnimateSuccessLottieEnd(private val helper: CashbackIndicatorAnimationHelper) : () -> Unit {
    override fun invoke() {
        helper.views.successAnim.visibility = View.GONE
    }
}

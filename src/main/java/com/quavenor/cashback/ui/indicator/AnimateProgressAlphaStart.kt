/*
 * Callback that writes the given progress into the helper's progress text with a percent sign, so
 * 40 shows "40%".
 */
package com.quavenor.cashback.ui.indicator

internal class AnimateProgressAlphaStart(private val helper: CashbackIndicatorAnimationHelper,
                                         private val newProgress: Int) : () -> Unit {
    override fun invoke() {
        helper.views.progress.text = "${newProgress}%"
    }
}

/*
 * Forwards a click on the alternative methods button to the deposit failure view model's
 * onTryAlternativeMethodsClicked.
 */
package com.quavenor.deposit.failure

import android.view.View
import unnamed.ClickListener

internal class TryAlternativeMethodsClickListener(private val viewModel: DepositFailureViewModel) : ClickListener(0) {
    override fun onClickFree(v: View) {
        viewModel.onTryAlternativeMethodsClicked()
    }
}

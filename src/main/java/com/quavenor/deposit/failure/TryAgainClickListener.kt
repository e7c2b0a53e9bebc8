/*
 * Forwards a click on the try-again button to the deposit failure view model's onTryAgainClicked
 * handler.
 */
package com.quavenor.deposit.failure

import android.view.View
import unnamed.ClickListener

internal class TryAgainClickListener(private val viewModel: DepositFailureViewModel) : ClickListener(0) {
    override fun onClickFree(v: View) {
        viewModel.onTryAgainClicked()
    }
}

/*
 * Forwards a click on the support button to the deposit failure view model's onSupportClicked.
 */
package com.quavenor.deposit.failure

import android.view.View
import unnamed.ClickListener

internal class SupportClickListener(private val viewModel: DepositFailureViewModel) : ClickListener(0) {
    override fun onClickFree(v: View) {
        viewModel.onSupportClicked()
    }
}

/*
 * Handles deposit clicks by logging analytics only when both availability flags are non-null, then
 * posting the router's deposit action to the navigator's close stream for the dialog to run.
 */
package com.quavenor.low_balance_dialog.ui.small

import android.view.View
import unnamed.ClickListener

internal class DepositClickListener(private val model: LowBalanceSmallViewModel) : ClickListener(0) {
    override fun handleClick(v: View) {
        model.depositAvailable?.let { depositAvailable ->
            model.reloadAvailable?.let { reloadAvailable ->
                model.analytics.log(depositAvailable, reloadAvailable)
            }
        }
        model.navigator.close.postValue(model.navigator.router.openDeposit())
    }
}

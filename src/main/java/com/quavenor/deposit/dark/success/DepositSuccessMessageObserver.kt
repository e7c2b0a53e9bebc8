/*
 * Puts the deposited amount into the depositedAmount view via the deposit_successful_n1 string;
 * only null is skipped, so empty text is shown.
 */
package com.quavenor.deposit.dark.success

import android.widget.TextView
import com.quavenor.R
import unnamed.DepositSuccessBinding

class DepositSuccessMessageObserver(
    val binding: DepositSuccessBinding,
    val fragment: DepositSuccessFragment
) : Function1<String?, Unit> {

    override fun invoke(amountMessage: String?) {
        if (amountMessage != null) {
            (binding.depositedAmount as TextView).text = fragment.getString(R.string.deposit_successful_n1, amountMessage)
        }
    }
}

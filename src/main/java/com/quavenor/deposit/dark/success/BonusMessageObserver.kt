/*
 * Puts the bonus text into the receivedBonus view via the bonus_received_n1 string; null or empty
 * messages leave the view unchanged.
 */
package com.quavenor.deposit.dark.success

import android.widget.TextView
import com.quavenor.R
import unnamed.DepositSuccessBinding

class BonusMessageObserver(
    val binding: DepositSuccessBinding,
    val fragment: DepositSuccessFragment
) : Function1<String?, Unit> {

    override fun invoke(bonusMessage: String?) {
        if (bonusMessage == null || bonusMessage.length == 0) return
        (binding.receivedBonus as TextView).text = fragment.getString(R.string.bonus_received_n1, bonusMessage)
    }
}

/*
 * Turns each cashback data item into a banner: a filled one with the percent title, refill
 * subtitle and actions enabled, or an empty one with actions disabled.
 */
package com.quavenor.cashback.ui.deposit.methods_delegate

import banner.CashbackBannerModel
import cashback.CashbackData
import com.quavenor.R
import com.quavenor.cashback.data.models.CashbackConditionsState
import com.quavenor.cashback.data.models.CashbackStatus
import com.quavenor.core.ButtonText
import com.quavenor.core.ResourceMessage

class ObserveBannerMapper(private val viewModel: CashbackDepositMethodsViewModel) : (CashbackData) -> Any {

    override fun invoke(data: CashbackData): Any {
        val cashbackPercent = data.percent
        // Every condition must hold: active, conditions AVAILABLE, percent non-null and above
        // zero, and status NEED_DEPOSIT, EXPIRED or PAID; e.g. percent 5 with status PAID gives a
        // filled banner, while percent 0 or status outside these three gives the empty one.
        if (data.isActive
            && data.conditionsState == CashbackConditionsState.AVAILABLE
            && cashbackPercent != null && cashbackPercent > 0
            && (
            (data.status == CashbackStatus.NEED_DEPOSIT)
                    || (data.status == CashbackStatus.EXPIRED)
                    || (data.status == CashbackStatus.PAID)
            )
            && (cashbackPercent != null)
        ) {

            // The percent goes into the title string as text, so 5 becomes "5".
            return CashbackBannerModel(
                title = ButtonText.fromResource(R.string.cashback_percent_start_n1, cashbackPercent.toString()),
                subtitle = ResourceMessage(R.string.refill_your_acc),
                actionsEnabled = true
            )

        } else {
            return CashbackBannerModel(title = ButtonText.Empty, subtitle = ButtonText.Empty, actionsEnabled = false)
        }
    }
}

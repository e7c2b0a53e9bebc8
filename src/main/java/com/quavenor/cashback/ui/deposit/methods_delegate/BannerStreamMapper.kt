package com.quavenor.cashback.ui.deposit.methods_delegate

import banner.CashbackBannerModel
import com.quavenor.ConsumerAdapter
import com.quavenor.core.ButtonText
import vr.e_2

/**
 * Shows live cashback data only when the refresh flag and opened deposits are both true; otherwise
 * emits an empty banner with actions disabled.
 */
class BannerStreamMapper(private val viewModel: CashbackDepositMethodsViewModel) : (Pair<Boolean, Boolean>) -> Any {
    override fun invoke(bool: Pair<Boolean, Boolean>): Any {
        val byRefresh = bool.first
        val hasOpenedDeposits = bool.second
        return if (byRefresh && hasOpenedDeposits) {
            viewModel.cashbackDataSource.observeCashbackData().E(ConsumerAdapter(ObserveBannerMapper(viewModel), 11))
        } else {
            // Banner without text and actions
            e_2.D(CashbackBannerModel(title = ButtonText.Empty, subtitle = ButtonText.Empty, actionsEnabled = false))
        }
    }
}

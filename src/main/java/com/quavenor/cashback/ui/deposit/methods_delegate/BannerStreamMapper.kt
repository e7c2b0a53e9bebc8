/*
 * Picks the banner source from two flags: only when both are true does it observe live cashback
 * data mapped into banners, otherwise it emits one empty banner.
 */
package com.quavenor.cashback.ui.deposit.methods_delegate

import banner.CashbackBannerModel
import com.quavenor.core.ButtonText
import io.reactivex.Flowable

class BannerStreamMapper(private val viewModel: CashbackDepositMethodsViewModel) : (Pair<Boolean, Boolean>) -> Any {
    override fun invoke(bool: Pair<Boolean, Boolean>): Any {
        val byRefresh = bool.first
        val hasOpenedDeposits = bool.second
        // Both branches return a Flowable, typed here as Any.
        return if (byRefresh && hasOpenedDeposits) {
            viewModel.cashbackDataSource.observeCashbackData().map(ObserveBannerMapper(viewModel))
        } else {
            // Banner without text and actions
            Flowable.just(CashbackBannerModel(title = ButtonText.Empty, subtitle = ButtonText.Empty, actionsEnabled = false))
        }
    }
}

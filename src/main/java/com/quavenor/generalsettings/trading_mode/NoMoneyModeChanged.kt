/*
 * Serves as the popup's callback for a picked balance: it asks the balance mediator to select that
 * balance's id and, only once that succeeds, submits a close command through the view model's
 * navigation.
 */
package com.quavenor.generalsettings.trading_mode

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.tournaments.impl.no_money.TournamentsNoMoneyViewModel

/**
 * The no-money popup's balance switch ([TournamentsNoMoneyViewModel.onModeChanged]): selects the picked balance,
 * then closes the popup.
 */
class NoMoneyModeChanged(private val viewModel: TournamentsNoMoneyViewModel, @Suppress("unused") private val id: Int) :
    (BalanceData) -> Unit {
    override fun invoke(balance: BalanceData) {
        // The subscription is handed to the view model's addDisposable; a failure only prints its
        // stack trace.
        viewModel.addDisposable(
            BalanceMediator.Impl.setSelectedBalanceId(balance.id).subscribe({
                val navigation = viewModel.navigation
                navigation.submit(navigation.navigator.close())
            }, { it.printStackTrace() })
        )
    }
}

package com.braintreepayments.api

import android.view.View
import com.quavenor.balancemenu.hor.BalancesMenuFragment
import h9.BalancesViewModel

/** A tournament row's tap in the balances menu (the machine-made class's [case] 1): selects that tournament balance. */
class d6_2(
    private val fragment: BalancesMenuFragment,
    private val item: BalancesViewModel.TournamentItem,
    @Suppress("unused") private val case: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.selectBalance(item.id, BalancesViewModel.TYPE_TOURNAMENT)
        fragment.balanceTypeSelector.select(BalancesViewModel.TYPE_TOURNAMENT)
    }
}

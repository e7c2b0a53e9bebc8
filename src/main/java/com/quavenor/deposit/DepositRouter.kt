package com.quavenor.deposit

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.deposit.dark.success.DepositFeedbackBottomSheetFragment
import com.quavenor.deposit.navigator.DepositNavigatorFragment

/**
 * The deposit flow's router: the navigator view model hands it to the navigation lambdas it
 * posts, which return the action to run with the navigator fragment.
 */
object DepositRouter {

    /** Opens [entry] as the flow's next step, in the deposit navigator. */
    fun open(entry: NavigatorEntry): (IQFragment) -> Unit = { f -> DepositNavigatorFragment.find(f).open(entry) }

    /**
     * The currency step for [item] when the cashier offers more than one currency. The currency
     * screen is not in the tree: the method is selected and the amount step opens, which takes the
     * first of [currencies] while none is selected.
     */
    fun openCurrencySelection(item: CashboxItem, currencies: List<CurrencyBilling>): (IQFragment) -> Unit = { f ->
        DepositSelectionViewModel.create(DepositNavigatorFragment.find(f)).selectCashboxItem(item)
        openNextStep()(f)
    }

    /** Opens the step after the currency: the amount step. */
    fun openNextStep(): (IQFragment) -> Unit = open(DepositPerformDarkFragment.navEntry())

    /** The step after a low rating (star [index] 0..2) on the deposit success screen: the feedback sheet with that rating. */
    fun onStepSelected(index: Int): (IQFragment) -> Unit = open(DepositFeedbackBottomSheetFragment.createNavigatorEntry(index + 1))
}

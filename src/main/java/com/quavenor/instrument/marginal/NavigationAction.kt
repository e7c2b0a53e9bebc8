package com.quavenor.instrument.marginal

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.deposit.DepositRouter

/**
 * A deposit navigation step with arguments, posted through `DepositNavigatorViewModel.navigate`
 * ([index] picks the step). 3: the currency choice for a picked method ([item], [currencies]).
 */
class NavigationAction(
    private val index: Int,
    private val item: CashboxItem,
    private val currencies: List<CurrencyBilling>
) : (DepositRouter) -> (IQFragment) -> Unit {

    override fun invoke(router: DepositRouter): (IQFragment) -> Unit = when (index) {
        3 -> router.openCurrencySelection(item, currencies)
        else -> throw IllegalArgumentException("navigation action $index")
    }
}

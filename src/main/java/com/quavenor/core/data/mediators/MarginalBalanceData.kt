package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance

internal data class MarginalBalanceData(
    val balance: Balance,
    val currency: Currency,
    val isHideAmount: Boolean,
    val marginalBalance: MarginalBalance?,
    val restriction: BalanceRestriction?
) : BalanceHolder {

    /**
     * Set at construction, and copy() sets it again from the new restriction.
     */
    val hasRestriction: Boolean = restriction != null

    companion object {
        /**
         * Has no marginal data and no restriction, so hasRestriction is false.
         */
        val EMPTY = MarginalBalanceData(
            balance = Balance.EMPTY,
            currency = Currency.EMPTY,
            isHideAmount = false,
            marginalBalance = null,
            restriction = null
        )
    }

    override fun currentBalance(): Balance = balance
}

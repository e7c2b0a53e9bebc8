package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance

data class MarginalBalanceData(
    val balance: Balance,
    val currency: Currency,
    val marginalBalance: MarginalBalance?,
    val restriction: BalanceRestriction?,
    val isHideAmount: Boolean = false,
) : BalanceHolder {

    /**
     * Set at construction, and copy() sets it again from the new restriction.
     */
    val hasRestriction: Boolean = restriction != null

    /** Only the practice balance can be reset. */
    val canReset: Boolean
        get() = balance.type == BalanceData.TYPE_PRACTICE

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

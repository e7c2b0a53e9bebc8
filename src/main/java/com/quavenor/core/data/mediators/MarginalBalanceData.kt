package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance
import com.quavenor.core.data.model.BalanceHolder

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

    /**
     * Only a practice balance below the amount a reset brings it to needs one (as the practice
     * reload limit of the low-balance notice: a balance at the limit is not reloadable).
     */
    val canReset: Boolean
        get() = balance.type == BalanceData.TYPE_PRACTICE &&
            java.math.BigDecimal.valueOf(balance.amount) < (marginalBalance?.valueToReset ?: BalanceMediator.PRACTICE_BALANCE_MAX)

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

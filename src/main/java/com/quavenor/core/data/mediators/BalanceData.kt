package com.quavenor.core.data.mediators

import com.quavenor.core.data.model.BalanceHolder
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.internalbilling.response.Balance
import io.reactivex.functions.Predicate

/**
 * One of the user's balances with its currency. Balance types: 1 is the real balance, 4 the
 * practice one.
 */
data class BalanceData(
    val balance: Balance = Balance.EMPTY,
    val currency: Currency = Currency.EMPTY,
) : BalanceHolder {

    val id: Long get() = balance.id
    val isReal: Boolean get() = balance.type == TYPE_REAL
    val isPractice: Boolean get() = balance.type == TYPE_PRACTICE
    val isDemo: Boolean get() = isPractice

    fun isRealBalance(): Boolean = isReal

    override fun currentBalance(): Balance = balance

    companion object {
        const val TYPE_REAL = 1
        const val TYPE_PRACTICE = 4

        /** No balance: the placeholder streams use where a balance is missing. */
        @JvmField
        val EMPTY = BalanceData()

        @JvmField
        val NOT_EMPTY_PREDICATE: Predicate<BalanceData> = Predicate { it != EMPTY }
    }
}

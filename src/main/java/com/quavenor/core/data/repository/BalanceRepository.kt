package com.quavenor.core.data.repository

import billing.BillingRequests
import com.quavenor.core.microservices.internalbilling.InternalBillingRequests
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.internalbilling.response.BalanceUpdate
import io.reactivex.Flowable

/** The user's balances, kept up to date by the server's balance events. */
interface BalanceRepository {

    /** The balance list: first as loaded, then after each change or new balance. */
    fun balances(): Flowable<List<Balance>>

    fun observeBalances(): Flowable<List<Balance>> = balances()

    /**
     * Loads the balances, then applies "balance-changed" (a new amount for a balance) and
     * "balance-created" (a balance to add) to the list.
     */
    class Impl(private val requests: BillingRequests) : BalanceRepository {
        override fun balances(): Flowable<List<Balance>> =
            requests.getBalances().toFlowable().switchMap { loaded ->
                Flowable.merge(
                    requests.observeBalanceChanged().map { Change(it, created = false) },
                    requests.observeBalanceCreated().map { Change(it, created = true) },
                ).scan(loaded) { balances, change -> apply(balances, change) }
            }

        private class Change(val update: BalanceUpdate, val created: Boolean)

        private fun apply(balances: List<Balance>, change: Change): List<Balance> {
            val update = change.update
            val index = balances.indexOfFirst { it.id == update.id }
            return when {
                index >= 0 -> balances.toMutableList().also { it[index] = it[index].withAmount(update.amount.toDouble()) }
                change.created -> balances + Balance(
                    update.id, update.userId, update.type, update.currency,
                    update.amount.toDouble(), update.enrolledAmount.toDouble(), false,
                )
                else -> balances
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: BalanceRepository by lazy { Impl(InternalBillingRequests) }
    }
}

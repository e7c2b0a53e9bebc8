/*
 * Builds and sends paged transaction-history requests over the request bus. loadHistory turns its
 * optional filters into a name-to-value map, then fetchTransactionsPage adds fixed paging and
 * balance parameters, sends the request and unwraps the items list from the TransactionHistory
 * reply. The companion list of transaction types is exposed to Java callers as a static field.
 */
package com.quavenor.core.microservices.transaction

import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.apiVersion
import io.reactivex.Single

/**
 * Loads pages of the transaction history from the transactions microservice.
 */
class TransactionRequestsImpl : TransactionRequests {

    companion object {
        @JvmField
        val supportedTypes = listOf(
            Transaction.Type.DEPOSIT,
            Transaction.Type.WITHDRAWAL,
            Transaction.Type.TOURNAMENT_REBUY,
            Transaction.Type.TOURNAMENT_REWARD,
            Transaction.Type.NO_KYC_COMMISSION,
            Transaction.Type.INVEST_DIVIDENDS,
            Transaction.Type.CASHBACK,
            Transaction.Type.BONUS,
            Transaction.Type.BONUS_CANCEL,
            Transaction.Type.BONUS_TRANSFER,
            Transaction.Type.STAKING_DEPOSIT,
            Transaction.Type.STAKING_WITHDRAWAL,
            Transaction.Type.STAKING_PROFIT,
            Transaction.Type.INSURANCE
        )
    }

    /**
     * A null filter is left out of the request rather than sent empty; for example, types =
     * [DEPOSIT] with everything else null gives a single entry, types → [DEPOSIT.serverValue].
     */
    override fun loadHistory(
        types: List<Transaction.Type>?,
        statuses: List<Transaction.Status>?,
        from: Long?,
        to: Long?,
        offset: Int
    ): Single<List<Transaction>> {
        // LinkedHashMap keeps insertion order, so the filters reach addParam in the order types,
        // statuses, from, to.
        val params = LinkedHashMap<String, Any>()
        types?.let { types ->
            params["types"] = types.map { it.serverValue }
        }
        statuses?.let { statuses ->
            params["statuses"] = statuses.map { it.serverValue }
        }
        from?.let { from ->
            params["from"] = from
        }
        to?.let { to ->
            params["to"] = to
        }
        return fetchTransactionsPage(params, offset)
    }

    override fun fetchTransactionsPage(
        paramMap: LinkedHashMap<String, Any>,
        offset: Int
    ): Single<List<Transaction>> {
        // The cast throws ClassCastException if requestFactory() returns any other factory type.
        val eventName = (CoreServices.requestFactory() as BusRequestFactory)
            .create(TransactionHistory::class.java, "get-transactions")
            .run {
                apiVersion("2.0")
                addParam(offset, "offset")
                // The limit is fixed at 100, so callers move through the history only by changing
                // offset.
                addParam(100, "limit")
                addParam(listOf(1), "user_balance_types")
                // Caller parameters are added after the fixed ones.
                for ((key, value) in paramMap) {
                    addParam(value, key)
                }
                exec()
            }
        return eventName.map { it.items }
    }
}

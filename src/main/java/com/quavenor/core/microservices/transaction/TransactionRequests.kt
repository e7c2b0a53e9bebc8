/*
 * Declares how transaction history is loaded and paged. getHistory in the companion forwards to
 * the implementation returned by coreDependencies, which must be assigned before the first call.
 */
package com.quavenor.core.microservices.transaction

import le.CoreDependencies
import io.reactivex.Single
import java.util.LinkedHashMap
import kotlin.jvm.Volatile

interface TransactionRequests {

    companion object {
        /**
         * Volatile makes an assignment made on one thread visible to others. Reading the property
         * before it is assigned throws UninitializedPropertyAccessException.
         */
        @Volatile
        lateinit var coreDependencies: CoreDependencies

        const val OPERATION_PARAM = "types"
        const val STATUS_PARAM = "statuses"
        const val DEFAULT_LIMIT = 100

        const val DATE_PARAM_MIN = "from"
        const val DATE_PARAM_MAX = "to"

        fun getHistory(
            types: List<Transaction.Type>?,
            statuses: List<Transaction.Status>?,
            startTimestamp: Long?,
            endTimestamp: Long?,
            offset: Int
        ): Single<List<Transaction>> = coreDependencies.transactionRequests()
            .loadHistory(types, statuses, startTimestamp, endTimestamp, offset)
    }

    fun loadHistory(
        types: List<Transaction.Type>?,
        statuses: List<Transaction.Status>?,
        startTimestamp: Long?,
        endTimestamp: Long?,
        offset: Int
    ): Single<List<Transaction>>

    /**
     * LinkedHashMap keeps the parameters in the order they were inserted.
     */
    fun fetchTransactionsPage(params: LinkedHashMap<String, Any>, limit: Int): Single<List<Transaction>>
}

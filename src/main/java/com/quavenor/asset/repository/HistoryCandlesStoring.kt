/*
 * Acts as a one-argument function that stores each received CandlesCompact in the shared history
 * cache, under the key fixed at construction.
 */
package com.quavenor.asset.repository

import com.quavenor.core.microservices.quoteshistory.response.CandlesCompact
import com.quavenor.core.microservices.quoteshistory.response.CandlesKey

internal class HistoryCandlesStoring(private val historyCandlesKey: CandlesKey) : (CandlesCompact) -> Unit {

    override fun invoke(candles: CandlesCompact) {
        CandlesRepository.historyCandlesCache.put(historyCandlesKey, candles)
    }
}

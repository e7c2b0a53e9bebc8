/*
 * Ignores the received candles and asks the shared first-candles loader to refresh.
 */
package com.quavenor.asset.repository

import com.quavenor.core.microservices.quoteshistory.response.FirstCandles

internal object FirstCandlesRefresh : (FirstCandles) -> Unit {

    override fun invoke(candles: FirstCandles) {
        CandlesRepository.firstCandlesLoader.refresh()
    }
}

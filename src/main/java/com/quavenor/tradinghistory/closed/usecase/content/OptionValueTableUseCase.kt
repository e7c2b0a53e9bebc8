/*
 * Declares the suspending builder of an option position's value table.
 */
package com.quavenor.tradinghistory.closed.usecase.content

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter

/** Builds the value table of an option position. */
interface OptionValueTableUseCase {
    /**
     * Suspends, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun buildTable(adapter: PortfolioPositionAdapter, asset: Asset, currency: Currency, intraday: Boolean): ValueTable
}

/*
 * Wraps a position and its asset in a context and runs a row function over it to get a value
 * table.
 */
package com.quavenor.tradinghistory.closed.usecase.content

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter

/** Builds a position's value table with a row function. */
object ValueTableBuilder {
    /**
     * Calls rows once and stores the returned list as the table's rows unchanged.
     */
    fun build(
        adapter: PortfolioPositionAdapter,
        asset: Asset,
        rows: (ValueTableContext) -> List<Pair<String, String>>
    ): ValueTable = ValueTable(rows(ValueTableContext(adapter, asset)))
}

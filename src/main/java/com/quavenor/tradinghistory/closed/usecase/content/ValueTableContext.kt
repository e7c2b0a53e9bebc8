package com.quavenor.tradinghistory.closed.usecase.content

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter

/** What a value-table row is built from. */
class ValueTableContext(val adapter: PortfolioPositionAdapter, val asset: Asset)

package com.quavenor.tradinghistory.filter.container

import com.quavenor.tradinghistory.AssetFilter

/** The label of a trading-history asset filter. */
class AssetFilterFormatter {
    fun format(filter: AssetFilter): String = filter.label
}

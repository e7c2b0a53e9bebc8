/*
 * Builds the value table for an option position by passing the adapter, the asset and an
 * OptionValueTableFunction to ValueTableBuilder. The function receives the currency, the adapter,
 * the intraday flag and this use case itself. A static helper picks the time formatter from the
 * position's instrument type.
 */
package com.quavenor.tradinghistory.closed.usecase.content

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.TimeFormats
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter

class GetOptionValueTableUseCaseUseCase : OptionValueTableUseCase {

    companion object {
        @JvmStatic
        internal fun selectTimeFormatter(context: ValueTableContext): (Long) -> String {
            // Blitz positions get formatTime with false as its second argument; every other
            // instrument type gets formatTimeMs.
            val isBlitz = context.adapter.position.instrumentType == InstrumentType.BLITZ_INSTRUMENT
            val blitzTimeFormatter =
                { time: Long -> TimeFormats.formatTime(time, false) }
            val defaultTimeFormatter: (Long) -> String = TimeFormats::formatTimeMs
            return if (isBlitz) blitzTimeFormatter else defaultTimeFormatter
        }
    }

    override suspend fun buildTable(adapter: PortfolioPositionAdapter,
                                    asset: Asset,
                                    currency: Currency,
                                    intraday: Boolean): ValueTable =

        ValueTableBuilder.build(
            adapter,
            asset,
            OptionValueTableFunction(currency, adapter, this, intraday)
        )
}

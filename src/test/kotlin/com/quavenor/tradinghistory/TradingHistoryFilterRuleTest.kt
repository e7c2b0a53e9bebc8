/*
 * Runs TradingHistoryFilterRule.apply on four fixed positions at a fixed now, with filters made by
 * TradingHistoryFilters.create and narrowed by copy, and compares the ids in list order. A
 * separate test builds a closed option's value table through OptionValueTableFunction and reads
 * its amount and result rows.
 */
package com.quavenor.tradinghistory

import com.google.gson.JsonObject
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.tradinghistory.closed.usecase.content.GetOptionValueTableUseCaseUseCase
import com.quavenor.tradinghistory.closed.usecase.content.OptionValueTableFunction
import com.quavenor.tradinghistory.closed.usecase.content.ValueTableContext
import com.quavenor.tradinghistory.filter.asset.AssetAdapterItem
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which closed positions the trading history screen lists for the applied filters, and a closed option's value table. */
@RunWith(RobolectricTestRunner::class)
class TradingHistoryFilterRuleTest {

    /**
     * Now is 100 days after the epoch, so every position's times stay positive.
     */
    private val now = TimeUnit.DAYS.toMillis(100)
    /**
     * The 7L matches the positions' default balanceId, while "d" uses 8L.
     */
    private val balance = Balance(7L, 1L, 1, "USD", 0.0, 0.0, false)

    /**
     * updatedAt is daysAgo days before now, and createdTime is ten days earlier than that.
     */
    private fun position(id: String, assetId: Int, type: InstrumentType = InstrumentType.CFD_INSTRUMENT, balanceId: Long = 7L, daysAgo: Long = 1) =
        PortfolioPositionAdapter(
            PortfolioPosition(id = id, instrumentType = type, assetId = assetId, balanceId = balanceId,
                createdTime = now - TimeUnit.DAYS.toMillis(daysAgo + 10), updatedAt = now - TimeUnit.DAYS.toMillis(daysAgo), rawEvent = JsonObject())
        )

    /**
     * "a" is a CFD on asset 1 from 1 day ago, "b" a CFD on asset 2 from 20 days ago, "c" forex on
     * asset 1, and "d" on another balance.
     */
    private val positions = listOf(
        position("a", 1),
        position("b", 2, daysAgo = 20),
        position("c", 1, type = InstrumentType.FOREX_INSTRUMENT),
        position("d", 1, balanceId = 8L),
    )

    /**
     * now is passed in, so the periods are measured from this fixed time.
     */
    private fun ids(filters: TradingHistoryFilters) = TradingHistoryFilterRule.apply(positions, filters, now).map { it.id }

    @Test
    fun defaultFiltersKeepEveryPositionOfTheBalanceAndItsTypes() {
        val filters = TradingHistoryFilters.create(balance, listOf(InstrumentType.CFD_INSTRUMENT, InstrumentType.FOREX_INSTRUMENT))
        // Only "d" drops out, for its balance, and the remaining order is kept.
        assertEquals(listOf("a", "b", "c"), ids(filters))
    }

    @Test
    fun periodAssetsAndTypesNarrowTheList() {
        val all = TradingHistoryFilters.create(balance, listOf(InstrumentType.CFD_INSTRUMENT, InstrumentType.FOREX_INSTRUMENT))
        // Seven days back from now excludes "b", updated 20 days ago.
        assertEquals(listOf("a", "c"), ids(all.copy(dateFilter = DateFilter.LAST_7_DAYS)))
        // Checking only asset 2 keeps "b" alone.
        assertEquals(listOf("b"), ids(all.copy(assetFilter = AssetFilter(listOf(AssetAdapterItem(2, "B", InstrumentType.CFD_INSTRUMENT))))))
        // All types stay available but only forex is chosen, which keeps "c" alone.
        assertEquals(listOf("c"), ids(all.copy(instrumentFilter = InstrumentFilter(all.instrumentFilter.available, listOf(InstrumentType.FOREX_INSTRUMENT)))))
    }

    @Test
    fun optionValueTableShowsThePayoutLessTheAmountAsTheResult() {
        // 10 invested and 18.5 paid out.
        val option = PortfolioPositionAdapter(PortfolioPosition(id = "o", instrumentType = InstrumentType.DIGITAL_INSTRUMENT,
            investAmount = 10.0, closeAmount = 18.5, rawEvent = JsonObject()))
        val rows = OptionValueTableFunction(Currency(name = "USD"), option, GetOptionValueTableUseCaseUseCase(), false)
            .invoke(ValueTableContext(option, InstrumentAsset(assetName = "EUR/USD")))
        // Row 3 holds the invested 10. Row 4 holds the result 18.5 - 10 = 8.5, both formatted with
        // 2 decimals in USD.
        assertEquals(CurrencyFormatter.formatMoney(10.0, 2, "USD"), rows[3].second)
        assertEquals(CurrencyFormatter.formatMoney(8.5, 2, "USD"), rows[4].second)
    }
}

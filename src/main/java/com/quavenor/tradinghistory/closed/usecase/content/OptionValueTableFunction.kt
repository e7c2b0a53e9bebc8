/*
 * Turns an option position into the label-value rows of its value table. Times go through a
 * formatter picked from the context, and money is formatted with the given currency's scale and
 * code.
 */
package com.quavenor.tradinghistory.closed.usecase.content

import com.quavenor.R
import com.quavenor.core.getString
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.portfolio.scale

/**
 * Rows of an option's value table: asset, open and close time, invested amount and result (the
 * payout less the amount) in the account currency.
 */
class OptionValueTableFunction(
    private val currency: Currency,
    private val adapter: PortfolioPositionAdapter,
    private val useCase: GetOptionValueTableUseCaseUseCase,
    private val intraday: Boolean
) : (ValueTableContext) -> List<Pair<String, String>> {

    override fun invoke(context: ValueTableContext): List<Pair<String, String>> {
        // Picked once and reused for both time rows.
        val time = GetOptionValueTableUseCaseUseCase.selectTimeFormatter(context)
        // The close time is derived as open time plus duration: openTime 1000 with duration 500
        // gives 1500.
        val close = adapter.openTime + adapter.duration
        // Row order is fixed: asset, open, close, invested, result. With investAmount 100 and
        // closeAmount 180, the result row shows 80.
        return listOf(
            getString(R.string.asset) to context.asset.assetName,
            getString(R.string.open_time) to time(adapter.openTime),
            getString(R.string.close_time) to time(close),
            getString(R.string.invested) to CurrencyFormatter.formatMoney(adapter.investAmount, currency.scale, currency.code),
            getString(R.string.result) to CurrencyFormatter.formatMoney(adapter.closeAmount - adapter.investAmount, currency.scale, currency.code)
        )
    }
}

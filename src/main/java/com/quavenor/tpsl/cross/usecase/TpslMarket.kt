package com.quavenor.tpsl.cross.usecase

import assets.AssetManager
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.data.repository.DirConvertation
import com.quavenor.core.data.repository.ExchangeRatesRepository
import com.quavenor.margin.calculations.MarginCalculations
import java.math.BigDecimal
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.awaitSingleOrNull

/**
 * The market data of a cross-margin deal for [CalculatorUseCase]: the price distances count from
 * the position's open price, the order's pending price, or (a new deal) the pending price or the
 * current quote (ask for long, bid for short). One unit of price is worth the deal's pips value
 * times the pips in a price unit, in the account currency; the margin is the deal's at that price.
 */
class TpslMarket(
    private val assetManager: AssetManager,
    private val quotes: QuotesManager,
) : suspend (CrossCalcRequest) -> CalculatorUseCase.Market {

    override suspend fun invoke(request: CrossCalcRequest): CalculatorUseCase.Market {
        val params = request.params
        val asset = assetManager.getAsset(params.assetId, params.instrumentType).awaitSingleOrNull()
            ?: throw IllegalStateException("No asset ${params.assetId} of ${params.instrumentType}")
        val base = params.position?.strikePrice
            ?: params.pendingPrice
            ?: quotes.quoteTransform(params.assetId, params.instrumentType, params.leverage, null)
                .filter { it.ask > 0.0 && it.bid > 0.0 }
                .map { if (params.isLong) it.ask else it.bid }
                .awaitFirst()
        val (rate, currency) = ExchangeRatesRepository.exchangeRatesRepository
            .observeRateForCurrency(asset.currencyRight, DirConvertation.FORWARD)
            .awaitFirst()
        val calculations = MarginCalculations[params.instrumentType]
        val quantity = BigDecimal(params.amount.toString())
        val moneyPerPrice = calculations.calculatePipsValue(asset, quantity, rate).toDouble() * asset.pipsScaleDivider
        val margin = MarginCalculations.calculateMargin(
            BigDecimal(base), rate, quantity.multiply(BigDecimal(calculations.getPipsScale())),
            BigDecimal(params.leverage.coerceAtLeast(1)), currency.minorUnits
        )
        return CalculatorUseCase.Market(
            basePrice = base,
            pipsDivider = asset.pipsScaleDivider,
            moneyPerPrice = moneyPerPrice,
            margin = margin.toDouble(),
            priceDecimals = asset.minorUnits,
            moneyDecimals = currency.minorUnits,
        )
    }
}

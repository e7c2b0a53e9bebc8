/*
 * Builds a live stream of overnight swap fee data for a margin-enabled asset from three sources:
 * the overnight fee table, a forward conversion rate and the asset's quotes. Whenever any source
 * emits, it recomputes the position cost, looks up the fee entry by asset id and expiration size,
 * and maps it into cost fee data plus formatted open and close fees for the current day and time.
 * Open and close fees stay null when no fee entry or day entry matches. The combined stream is
 * subscribed on the background scheduler.
 */
package com.quavenor.swap.schedule

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.repository.DirConvertation
import com.quavenor.core.data.repository.ExchangeRatesRepository
import com.quavenor.core.data.repository.RiskRepo
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightDay
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.OvernightDayUtils
import com.quavenor.margin.calculations.MarginCalculations
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import java.math.BigDecimal

/**
 * Fee data use case for assets with margin enabled.
 *
 * @see MarginFeeUseCase.createFeeDataStream
 */
internal class MarginFeeUseCase(
    private val riskRepo: RiskRepo,
    private val feeDataMapperImpl: FeeDataMapper,
    private val quotesManager: QuotesManager,
    private val exchangeRatesRepo: ExchangeRatesRepository
) : FeeUseCase {

    /**
     * Create stream to observe availability of cost fee data for specified asset.
     *
     * @param asset Asset which availability of cost fee data needs to be observed.
     * @param leverage asset leverage.
     * @param amount Asset amount.
     * @param isLong Long direction flag.
     */
    override fun createFeeDataStream(
        asset: Asset,
        leverage: Int,
        amount: Double,
        isLong: Boolean,
        expirationSize: Long?
    ): Flowable<SwapFeeData> {
        val riskStream = riskRepo.getOvernightFees(asset.instrumentType)
        val convertationStream = exchangeRatesRepo.observeRateForAsset(asset, DirConvertation.FORWARD)
        val quotesStream = quotesManager
            .quoteTransform(asset.assetId, asset.instrumentType, leverage, expirationSize)

        // combineLatest emits nothing until all three streams have emitted at least once, then
        // recomputes on every later emission from any of them.
        return Flowable
            .combineLatest(
                riskStream,
                convertationStream,
                quotesStream,
                Function3 { swapData: Map<Pair<Int, Int>, OvernightFeeData>, (rate, _): Pair<BigDecimal, Any?>, quote: MarkupQuote ->
                    var cost = amount
                    cost *= MarginCalculations[asset.instrumentType].contractMultiplier()
                    // Forex longs are priced at bid and shorts at ask, while other instrument
                    // types use the opposite sides; e.g. a non-forex long with amount 2,
                    // multiplier 100, ask 1.5 and rate 0.9 costs 2 × 100 × 1.5 × 0.9 = 270.
                    cost *= if (asset.instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT)
                        if (isLong) quote.bid else quote.ask
                    else if (isLong) quote.ask else quote.bid
                    cost *= rate.toDouble()

                    // A missing expiration size looks up the entry keyed by the asset id and 0.
                    val expirationSizeOrZero = expirationSize?.toInt() ?: 0
                    // A missing key yields a null fee, which is still passed to mapCostFeeData
                    // below.
                    val fee = swapData[asset.assetId to expirationSizeOrZero]

                    val costSwapData = feeDataMapperImpl.mapCostFeeData(fee, cost, true, isLong)

                    var openFee: String? = null
                    var closeFee: String? = null
                    fee?.run {
                        val times = OvernightDayUtils.currentTime()
                        val day = OvernightDay.current()
                        val time = findDayData(times, day, 0)
                        // Both fees scale their rate by the same cost, e.g. open rate 0.001 with
                        // cost 270 gives 0.27 before formatting.
                        time?.let { overnightTime ->
                            openFee = feeDataMapperImpl.formatFee(overnightTime.openRate * cost, true)
                            closeFee = feeDataMapperImpl.formatFee(overnightTime.closeRate * cost, true)
                        }
                    }

                    return@Function3 SwapFeeData(openValue = openFee, closeValue = closeFee, costFeeData = costSwapData)
                }
            ).subscribeOn(RxSchedulers.background)
    }
}
